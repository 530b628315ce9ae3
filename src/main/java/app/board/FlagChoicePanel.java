/*
 * Supplies a ChoicePanel with flag choices: the parallel arrays flagValues and flagKeys pair each
 * entry's flag value with its message key by index, and both hold 17 entries. The label for an
 * entry comes from GameInfo by its value, and the display name comes from Messages by its key.
 * Five column names are read from GameInfo and cached in one array, filled on first use and
 * overwritten in place by refreshNames.
 */
package app.board;

import com.metaforge.olg.ws.FlagKey;
import com.metaforge.olg.ws.GameInfo;
import com.metaforge.util.Messages;

import java.awt.Font;

public class FlagChoicePanel extends ChoicePanel {
    private static final long serialVersionUID = 1L;
    private static final String FONT_NAME = "dialog";
    private static final int TITLE_FONT_SIZE = 14;
    private static final int TEXT_FONT_SIZE = 12;
    private static final int[] flagValues = new int[]{16, 128, 1, 8192, 4, 8, 4096, 512, 2048, 64, 32, 2, 1024, 256, 16384, 32768, 65536};
    private static final FlagKey[] flagKeys = new FlagKey[]{FlagKey.a, FlagKey.b, FlagKey.c, FlagKey.d, FlagKey.e, FlagKey.f, FlagKey.g, FlagKey.h, FlagKey.i, FlagKey.j, FlagKey.k, FlagKey.l, FlagKey.m, FlagKey.n, FlagKey.o, FlagKey.p, FlagKey.q};
    /**
     * Transient, so it is null after deserialization, and getNames rebuilds it on the next call.
     */
    private transient String[] names;

    FlagChoicePanel() {
        super(new Font(FONT_NAME, Font.BOLD, TITLE_FONT_SIZE), new Font(FONT_NAME, Font.PLAIN, TEXT_FONT_SIZE));
    }

    /**
     * Writes into the existing array rather than making a new one, so a caller already holding the
     * array from getNames sees the new names.
     */
    public void refreshNames() {
        if (this.names == null) {
            this.names = new String[5];
        }

        this.names[0] = GameInfo.getColumnName(0);
        this.names[1] = GameInfo.getColumnName(1);
        this.names[2] = GameInfo.getColumnName(2);
        this.names[3] = GameInfo.getColumnName(3);
        this.names[4] = GameInfo.getColumnName(4);
    }

    /**
     * GameInfo is read only on the first call. Later calls return the same array until
     * refreshNames overwrites it.
     */
    protected String[] getNames() {
        if (this.names == null) {
            this.names = new String[5];
            this.names[0] = GameInfo.getColumnName(0);
            this.names[1] = GameInfo.getColumnName(1);
            this.names[2] = GameInfo.getColumnName(2);
            this.names[3] = GameInfo.getColumnName(3);
            this.names[4] = GameInfo.getColumnName(4);
        }

        return this.names;
    }

    public int getCount() {
        return flagValues.length;
    }

    protected String getLabel(int index) {
        // The index must be below getCount, or the array access throws.
        return GameInfo.getFlagName(flagValues[index]);
    }

    protected int getValue(int index) {
        return flagValues[index];
    }

    protected String getDisplayName(int i) {
        // The enum constant's name is the message key; index i must match the same position in
        // flagValues.
        return Messages.get(flagKeys[i].name());
    }
}
