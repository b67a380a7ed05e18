/*
 * Integer status constants: SUCCESS is 0 and INTERNET_ERROR is 100.
 */
package cn.syrivo.tickets.service;

public class HttpCode {

	//网络错误
    public static final int INTERNET_ERROR = 100;

    /** 成功 **/
    public static final int SUCCESS = 0;

}
