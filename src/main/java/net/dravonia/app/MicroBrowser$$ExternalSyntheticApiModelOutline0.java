/*
 * Declares an empty final class with no members.
 */
package net.dravonia.app;

public final class MicroBrowser$$ExternalSyntheticApiModelOutline0 {
}
