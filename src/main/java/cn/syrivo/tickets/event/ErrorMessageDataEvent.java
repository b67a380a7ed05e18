/*
 * Plain holder pairing an integer error code with a message, both set by the constructor.
 */
package cn.syrivo.tickets.event;

/**
 * 错误信息事件，携带错误码和错误信息。
 *
 */
public class ErrorMessageDataEvent {

  public ErrorMessageDataEvent(int errorCode, String msg) {
    this.errorCode = errorCode;
    this.message = msg;
  }

  public int errorCode;
  public String message;

}
