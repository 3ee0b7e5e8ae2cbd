// Stand-in for ActiveAndroid's com.activeandroid.Model (not served by any registry here):
// the base of the classes stored as rows of a table (see annotation.Table).
package com.activeandroid;

/**
 * Unlike ActiveAndroid's Model, this has no save, delete or getId.
 */
public abstract class Model {
}
