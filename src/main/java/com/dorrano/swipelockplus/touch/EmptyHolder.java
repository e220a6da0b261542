/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dorrano.swipelockplus.touch;

class EmptyHolder {
}
