/*
 * Host callbacks for reading and changing screen orientation, locking, and next toggling.
 */
package io.vov.vitamio.caidao;

public interface IVideoPlayer {

    public int getScreenOrien();

    public void onChangeOrientation(int mode);

    public void onLockScreen(boolean isLock);

    public void onNextChecked(boolean isChecked);
}
