/*
 * Supplies the about-box data and the option text conversion for the board game's options view, on
 * top of the shared base options class. The about info is built from the owner's version and
 * localized strings, and option bytes are turned to and from text by delegating to GameOptions.
 */
package app.board;

import com.metaforge.olg.OptionsView;
import com.metaforge.olg.ws.GameOptions;
import com.metaforge.util.LocaleAware;
import com.metaforge.util.Messages;

import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Observer;

public class AboutOptions extends BaseOptions implements OptionsView, LocaleAware, ActionListener, ItemListener, Observer
{
  private static final long serialVersionUID = 1L;
  static Clipboard clipboard = null;

  public AboutOptions(AbstractRoom room, FlagChoicePanel flagPanel)
  {
    super(room, flagPanel);
  }

  protected AboutInfo createAboutInfo()
  {
    // The version appears twice: once as the raw value and once inside the localized
    // version-and-build line shown to the user.
    return new AboutInfo(this.owner.getVersion(), Messages.get("ABOUT") + " " + Messages.get("PROGRAM_NAME"), Messages.get("PROGRAM_NAME"), Messages.get("VERSION") + ": " + this.owner.getVersion() + " " + Messages.get("BUILD") + ": " + "0729202601", "© 1997-2026 Example Games Ltd.", GameCanvas.getLogo(), BoardAssets.getDefaultInstance().getAboutIcon());
  }

  protected byte parseOption(String s)
  {
    return GameOptions.parse(s);
  }

  protected String formatOption(byte option)
  {
    return GameOptions.format(option);
  }
}
