/*
 * Package-private class with no members and no behavior.
 */
package com.solvavan.supersound.dialog;

class Placeholder {
}
