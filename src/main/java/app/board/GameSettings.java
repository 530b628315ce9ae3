/*
 * Holds the board choices level, range, count mode and last index on top of BaseSettings. reset
 * restores the field defaults, except that level then comes from SetupBoard.getSizeIndex() rather
 * than 0.
 */
package app.board;

import com.metaforge.olg.ws.GameOptions;

public class GameSettings extends BaseSettings {

  private int level = 0;
  private BoardSize range = BoardSize.OneToNine;
  private CountMode state = CountMode.Dead;
  private int lastIndex = -1;

  public GameSettings() {
    super();
    // Overwrites any options the superclass constructor set; reset builds options with the same
    // values.
    options = new GameOptions((byte)0, 16, 10);
  }

  @Override
  protected void reset() {
    super.reset();
    range = BoardSize.OneToNine;
    state = CountMode.Dead;
    level = SetupBoard.getSizeIndex();
    lastIndex = -1;
    options = new GameOptions((byte)0, 16, 10);
  }

  public int getLevel() {
    return level;
  }

  public BoardSize getRange() {
    return range;
  }

  public CountMode getState() {
    return state;
  }

  public int getLastIndex() {
    return lastIndex;
  }

  protected void setLevel(int level) {
    this.level = level;
  }

  protected void setRange(BoardSize range) {
    this.range = range;
  }

  protected void setState(CountMode state) {
    this.state = state;
  }

  protected void setLastIndex(int lastIndex) {
    this.lastIndex = lastIndex;
  }

}
