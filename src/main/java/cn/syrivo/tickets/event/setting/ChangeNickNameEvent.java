package cn.syrivo.tickets.event.setting;

/**
 * 修改昵称后，通知其他页面更新数据
 */

public class ChangeNickNameEvent {
}
