/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sh.yunrich.huishua.util;

class PlaceholderHolder {
}
