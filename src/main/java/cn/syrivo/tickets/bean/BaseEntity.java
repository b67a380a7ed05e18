/*
 * Empty class with no fields or methods, usable only as a shared type to extend.
 */
package cn.syrivo.tickets.bean;

public class BaseEntity {
}
