/*
 * Shows one flag image at a fixed 47 by 48 size, or a question mark when none is chosen. The
 * selection is an index into a shared table of localization keys. The same index picks the image
 * from a static array, which must be installed with setFlagImages before any selected flag is
 * painted. Out-of-range selections are ignored rather than raising an error.
 */
package app.board;

import com.metaforge.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class FlagComponent extends Component
{
   private static final long serialVersionUID = 1L;
   private static Image[] flagImages;
   private static final String[] flagNames = new String[]
   {
      "FLAG_ARIZONA", "FLAG_MARYLAND", "FLAG_NEVADA", "FLAG_TEXAS",
      "FLAG_AUSTRALIA", "FLAG_AUSTRIA", "FLAG_BELGIUM", "FLAG_BRAZIL",
      "FLAG_CANADA", "FLAG_DENMARK", "FLAG_ENGLAND", "FLAG_FINLAND", "FLAG_FRANCE",
      "FLAG_GERMANY", "FLAG_GREECE", "FLAG_ISRAEL", "FLAG_ITALY", "FLAG_JAPAN",
      "FLAG_LATVIA", "FLAG_LIECHTENSTEIN", "FLAG_LITHUANIA", "FLAG_MEXICO",
      "FLAG_NETHERLANDS", "FLAG_POLAND", "FLAG_QUEBEC", "FLAG_ROMANIA",
      "FLAG_RUSSIA", "FLAG_SOUTHKOREA", "FLAG_SLOVENIA", "FLAG_SPAIN", 
      "FLAG_SWEEDEN", "FLAG_TURKEY", "FLAG_UKRAINE", "FLAG_UNITEDKINGDOM",
      "FLAG_SCOTLAND", "FLAG_USA", "FLAG_USACOLONIAL", "FLAG_NORWAY",
      "FLAG_URUGUAY", "FLAG_VENEZUELA", "FLAG_WALES", 
      "FLAG_EUROPEUNION", "FLAG_NATO", "FLAG_WARSAWPACT", "FLAG_UNITEDNATIONS"
   };
   private static final int noSelection = -1;
   private static final Dimension iconSize = new Dimension(47, 48);
   /**
    * Empty, so isAllowed accepts every index.
    */
   private static final int[] excludedIndices = new int[]{  };
   /**
    * -1 means no selection; otherwise a valid index into flagNames.
    */
   private int selectedIndex;

   FlagComponent()
   {
      selectedIndex = noSelection;
   }

   FlagComponent(int index)
   {
      // The field starts at 0, so an out-of-range index here leaves the first flag selected rather
      // than none.
      selectFlag(index);
   }

   protected static boolean isAllowed(int index)
   {
      boolean allowed = true;

      for (int n = 0; n < excludedIndices.length && allowed; n++)
      {
         if (index == excludedIndices[n])
            allowed = false;
      }
      return allowed;
   }

   protected static void setFlagImages(Image[] images)
   {
      flagImages = images;
   }

   /*
  * Returns the flag names in index order.
  */
   static String[] getFlagNames()
   {
      // The shared array itself is returned, so a caller writing into it changes the names for
      // every instance.
      return flagNames;
   }

   /*
  * Returns the size of the flag images.
  */
   static Dimension getIconSize()
   {
      return iconSize;
   }

   /*
  * Returns the array index of the flag currently selected.
  */
   int getSelectedIndex()
   {
      return selectedIndex;
   }

   /*
  * Update the flag by changing the shown image and repainting the component.
  */
   void selectFlag(int flagIndex)
   {
      setSelectedIndex(flagIndex);
      repaint();
   }

   /*
  * Get the localized name of the selected flag, or null if none is selected.
  */
   String getSelectedName()
   {
      String flagName = null;

      if (selectedIndex != noSelection)
      {
         flagName = Messages.get(flagNames[selectedIndex]);
      }
      return flagName;
   }

   protected void setSelectedIndex(int flagIndex)
   {
      // Accepts -1 through flagNames.length - 1. With 45 names, 44 is taken and 45 is ignored,
      // keeping the previous selection.
      if (flagIndex >= noSelection && flagIndex < flagNames.length)
         selectedIndex = flagIndex;
   }

   @Override
   public Dimension getMaximumSize()
   {
      // Minimum and maximum both equal the preferred size, so layouts keep the icon at exactly 47
      // by 48.
      return getPreferredSize();
   }

   @Override
   public Dimension getMinimumSize()
   {
      return getPreferredSize();
   }

   @Override
   public Dimension getPreferredSize()
   {
      return iconSize;
   }

	/*
	 * Draws the selected flag, or a question mark when no flag is selected.
	 */
   @Override
   public void paint(Graphics g)
   {
      if (selectedIndex != noSelection)
         g.drawImage(flagImages[selectedIndex], 0, 0, this);
      else
      {
         g.setColor(Color.black);
         // Roughly centered, allowing about 8 pixels for the glyph: at 47 by 48 the text is drawn
         // at (19, 20).
         g.drawString("?", (getSize().width - 8) / 2, (getSize().height - 8) / 2);
      }
   }


	
}
