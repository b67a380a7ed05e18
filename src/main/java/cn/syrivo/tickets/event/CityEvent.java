/*
 * Payload-free event whose arrival makes subscribers reload the cached city.
 */
package cn.syrivo.tickets.event;

public class CityEvent {
}
