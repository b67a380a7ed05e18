/*
 * Payload-free marker event; only its type carries meaning to subscribers.
 */
package cn.syrivo.tickets.event;

public class MineEvent {
}
