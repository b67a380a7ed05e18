package cn.syrivo.tickets.event;

/**
 * 退出登录的通知
 */

public class LogoutEvent {
}
