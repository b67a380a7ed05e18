/*
 * Subclasses FileProvider without any changes, so it keeps all inherited behavior under its own
 * class name.
 */
package cn.syrivo.tickets.custom;

import android.support.v4.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
