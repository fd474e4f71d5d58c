/*
 * Two callbacks, one for completion and one for an error.
 */
package net.dravonia.vlc;

public interface VlcListener {

    void onComplete();

    void onError();
}
