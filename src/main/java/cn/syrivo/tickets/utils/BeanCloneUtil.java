/*
 * Deep-copies an object by writing it with Java serialization into an in-memory byte buffer and
 * reading a new object back from those bytes, so the copy shares no object references with the
 * source.
 */
package cn.syrivo.tickets.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @description: 深拷贝序列化相关帮助类
 */
public class BeanCloneUtil {
    public BeanCloneUtil() {
    }

    /**
     * 通过序列化深拷贝对象
     * @param src 被拷贝的对象
     * @param <T>
     * @return 拷贝得到的新对象
     */
    public static <T extends Object> T cloneTo(T src) throws RuntimeException {
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;

        T result;
        // The source and every object it reaches must be Serializable; any failure, including a
        // class missing on read, is rethrown as an unchecked RuntimeException.
        try {
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(src);
            out.flush();
            in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
            result = (T) in.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

        }

        return result;
    }
}
