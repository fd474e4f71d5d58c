/*
 * Callback contract with one method that receives an integer event code.
 */
package net.dravonia.app;

public interface MicroBrowserEventsHandler {
    void onMicroBrowserEvent(int event);
}
