/*
 * Describes one movie by id, name and poster string. default_movie_img_id is the only field with a
 * setter, so it can be assigned locally after the other fields are filled. Being an int, it reads
 * 0 until it is set.
 */
package cn.syrivo.tickets.bean;

public class ItemDKMovie {
    private String movie_id;
    private String movie_name;
    private String movie_poster;
    private int default_movie_img_id;

    public String getMovie_id() {
        return movie_id;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public String getMovie_poster() {
        return movie_poster;
    }

    public int getDefault_movie_img_id() {
        return default_movie_img_id;
    }

    public void setDefault_movie_img_id(int default_movie_img_id) {
        this.default_movie_img_id = default_movie_img_id;
    }
}
