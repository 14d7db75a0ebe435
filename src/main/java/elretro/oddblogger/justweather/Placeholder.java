/*
 * Declares an empty package-private class with no fields or methods.
 */
package elretro.oddblogger.justweather;

class Placeholder {
}
