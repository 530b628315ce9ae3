/*
 * Extends BaseGame so the shared game field holds a GameCommands, created from the first GameNode
 * passed to getOrCreateGame and updated in place by later calls; getGame casts that field back to
 * GameCommands.
 */
package app.board;

import com.metaforge.util.GameNode;

import java.util.logging.Logger;

class GameController extends BaseGame implements Runnable {

  GameController(final String initAddress, final int initDebug,
      final GameCanvas initCanvas) {
    super(initAddress, initDebug, initCanvas);
  }

  GameController(final String initAddress, final int initDebug,
      final GameCanvas initCanvas, final Logger initLogger) {
    super(initAddress, initDebug, initCanvas, initLogger);
  }

  // creates the game on first use, afterwards refreshes the existing one
  protected BaseCommands getOrCreateGame(final GameNode gameNode) {
    if (game == null) {
      game = new GameCommands(gameNode);
    } else {
      game.update(gameNode);
    }
    return game;
  }

  GameCommands getGame() {
    // A null game casts to null without error.
    return (GameCommands) game;
  }

}
