/*
 * Turns the shared game canvas into a read-only replay view. It answers player names and game
 * options from the replayed game, ignores status and caption updates, and reports itself as
 * finished. The owning window sets its board view and turn. loadMedia must finish before the board
 * images are used, because it either loads them or borrows them from a canvas that has already
 * loaded them.
 */
package app.board;

import com.metaforge.olg.GameOptions;
import com.metaforge.olg.ws.GameInfo;
import com.metaforge.util.Localizer;

import java.awt.Image;
import java.util.Locale;
import java.util.Random;

/**
 * GameCanvas subclass for the replay viewer.
 */
class ReplayCanvas extends GameCanvas {
    private final GameOptions gameOptions;

    private final GameInfo gameInfo;

    ReplayCanvas(GameOptions gameOptions, GameInfo gameInfo) {
        this.gameOptions = gameOptions;
        this.gameInfo = gameInfo;

        random = new Random();
        index = -1;

        // Set up localization with the system locale if nothing has done so yet.
        if (Localizer.getMediaSource()
          == null) {
            Localizer.setMediaSource(getMediaSource());
            Localizer.setLocale(Locale.getDefault());
        }
    }

    @Override
    public String nameOf(short user) {
        return gameInfo.getPlayerName(user);
    }

    void setBoardView(Piece boardView) {
        this.boardView = boardView;
    }

    void setTurn(byte turn) {
        this.turn = turn;
        updateTurn();
    }

    @Override
    public Image createImage(int width, int height) {
        return getDisplay()
          != null
          ? getDisplay().createImage(width, height)
          : super.createImage(width, height);
    }

    void loadMedia() throws InterruptedException {

        // The loader is created only once per canvas; ReplayWindow catches only
        // InterruptedException, so a failure to create the loader propagates out of the window
        // constructor.
        if (mediaLoader == null) {
            try {
                mediaLoader = BoardAssets.getInstance(this);
            }
            catch (MediaLoadException e) {
                throw new RuntimeException(
                        "Failed to initialize MediaLoader for replay", e);
            }
        }

        // Starting only a thread in the NEW state avoids IllegalThreadStateException when the
        // loader is shared and is already running or finished, and join then blocks until loading
        // is done, even if another canvas started it.
        if (mediaLoader.getState() == Thread.State.NEW)
            mediaLoader.start();

        mediaLoader.join();

        if (icons == null && mediaLoader instanceof BoardAssets) {
            // Reuse the images already loaded by the shared canvas
            GameCanvas loaded = ((BoardAssets) mediaLoader).getCanvas();
            // Skipping this canvas keeps it from copying its own empty arrays onto itself; the
            // image arrays are shared by reference, not copied.
            if (loaded != null && loaded != this) {
                icons = loaded.icons;
                pieceImages = loaded.pieceImages;
                flagImages = loaded.flagImages;
            }
        }
    }

    @Override
    public void setStatus(String l) {
    }

    @Override
    public void setCaption(String l) {
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public GameOptions getGameOptions() {
        return gameOptions;
    }
}
