/*
 * Final, empty class: it declares no constants or methods and cannot be subclassed.
 */
package com.sh.yunrich.huishua;

final public class AppConstants {
}
