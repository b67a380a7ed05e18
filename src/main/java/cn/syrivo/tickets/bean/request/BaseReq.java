/*
 * Empty base type that request beans extend; it adds no fields or behaviour.
 */
package cn.syrivo.tickets.bean.request;

public class BaseReq {
}
