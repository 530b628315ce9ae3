/*
 * Builds a two-row setup toolbar. The top row saves and loads named setups and ends setup; the
 * bottom row flips, clears or randomizes the board and chooses a flag. Every button except clear
 * reports to actionPerformed, which acts only in the SETUP phase. Setup names come from
 * loadSetupNames, and save and load work on the slot chosen in the setup combo. The flag choice is
 * held both by flagCombo, offset by one for its random entry, and by flagView; setFlagIndex and
 * FlagComboListener keep the two aligned.
 */
package app.board;

import com.metaforge.olg.Sounds;
import com.metaforge.util.AppearanceListener;
import com.metaforge.util.Messages;
import com.metaforge.util.TextUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class SetupPanel extends JPanel implements AppearanceListener, ActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * loadSetupNames adds at most this many names and pads with the empty label up to this count.
     */
    private static final int MAX_SETUPS = 25;
    /**
     * Marks an unused slot. Load refuses it, and save accepts it only when the chat field supplies
     * a name.
     */
    private static final String EMPTY_SETUP_LABEL = "** EMPTY **";
    final GameCanvas host;
    private final LabelButton doneButton;
    private final LabelButton loadButton;
    private final LabelButton saveButton;
    private final LabelButton hflipButton;
    private final LabelButton vflipButton;
    private final LabelButton clearButton;
    private final LabelButton randomButton;
    private final JComboBox setupCombo;
    final JComboBox flagCombo;
    final JCheckBox rotateCheck;
    private final JLabel flagLabel;
    final FlagComponent flagView;
    private final GameWindow controller;
    final Piece boardView;
    private final GameSettings settings;
    /**
     * Starts at -1. The load branch indexes host.slots with it, so setSelectedSlot must set a
     * valid slot before load is used.
     */
    private int selectedSlot;
    /**
     * The components whose background applyColors sets, covering both rows and the listed
     * controls.
     */
    private final Vector<Component> components;
    /**
     * The highest flag slot that can be chosen while isFlagsLocked() is false; FlagComboListener
     * compares combo index minus one against it.
     */
    static final int MAX_FLAG_SLOT = 40;

    SetupPanel(GameCanvas host, GameWindow controller) {
        this.host = host;
        this.selectedSlot = -1;
        this.controller = controller;
        this.components = new Vector();
        this.boardView = this.host.getCurrent();
        this.settings = this.host.getSettings();
        BoardAssets imageFactory = BoardAssets.getDefaultInstance();
        this.doneButton = new LabelButton(imageFactory.getDoneButtonImage(), Messages.get("DONESETUP"));
        this.loadButton = new LabelButton(imageFactory.getButtonImage(), Messages.get("LOAD"));
        this.saveButton = new LabelButton(imageFactory.getButtonImage(), Messages.get("SAVE"));
        this.hflipButton = new LabelButton(imageFactory.getButtonImage(), Messages.get("HFLIP"));
        this.vflipButton = new LabelButton(imageFactory.getButtonImage(), Messages.get("VFLIP"));
        this.clearButton = new LabelButton(imageFactory.getButtonImage(), Messages.get("CLEAR"));
        this.randomButton = new LabelButton(imageFactory.getButtonImage(), Messages.get("RANDOM"));
        this.rotateCheck = new JCheckBox(Messages.get("ROTATE"));
        this.setupCombo = new JComboBox();
        this.setupCombo.addItemListener(new SetupSelectSoundListener(this));
        this.flagCombo = new JComboBox();
        // The random entry takes combo index 0, so flag slot i is at combo index i + 1.
        this.flagCombo.addItem(Messages.get("RANDOM"));

        for (int i = 0; i < FlagComponent.getFlagNames().length; ++i) {
            String flag = Messages.get(FlagComponent.getFlagNames()[i]);
            // A flag name with no message text is left out of the combo.
            if (flag != null) {
                this.flagCombo.addItem(flag);
            }
        }

        this.flagView = new FlagComponent();
        // Restores the last flag: for example, last index 2 selects slot 2 in flagView and entry 3
        // in the combo.
        this.flagView.setSelectedIndex(this.settings.getLastIndex());
        this.flagCombo.setSelectedIndex(this.settings.getLastIndex() + 1);
        JPanel setupPanel = new JPanel();
        setupPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        setupPanel.add(this.saveButton);
        setupPanel.add(this.loadButton);
        setupPanel.add(this.setupCombo);
        setupPanel.add(this.doneButton);
        setupPanel.add(this.rotateCheck);
        JPanel flagPanel = new JPanel();
        flagPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        this.flagLabel = new JLabel(Messages.get("FLAG"));
        flagPanel.add(this.hflipButton);
        flagPanel.add(this.vflipButton);
        flagPanel.add(this.clearButton);
        flagPanel.add(this.randomButton);
        flagPanel.add(this.flagLabel);
        flagPanel.add(this.flagCombo);
        flagPanel.add(this.flagView);
        // Two rows of equal height, with the setup row above the flag row.
        this.setLayout(new GridLayout(2, 1));
        this.add(setupPanel);
        this.add(flagPanel);
        this.doneButton.addActionListener(this);
        this.loadButton.addActionListener(this);
        this.saveButton.addActionListener(this);
        this.hflipButton.addActionListener(this);
        this.vflipButton.addActionListener(this);
        this.randomButton.addActionListener(this);
        // Clear has its own listener and so skips the phase check in actionPerformed.
        this.clearButton.addActionListener(new ResetBoardListener(this));
        // Attached only after the initial selection above, so restoring the last flag neither
        // requests an unlock nor plays a sound.
        this.flagCombo.addItemListener(new FlagComboListener(this));
        this.rotateCheck.addItemListener(new RotateOptionListener(this));
        this.components.addElement(flagPanel);
        this.components.addElement(setupPanel);
        this.components.addElement(this.doneButton);
        this.components.addElement(this.loadButton);
        this.components.addElement(this.saveButton);
        this.components.addElement(this.hflipButton);
        this.components.addElement(this.vflipButton);
        this.components.addElement(this.randomButton);
        this.components.addElement(this.rotateCheck);
        this.components.addElement(this.setupCombo);
        this.components.addElement(this.flagCombo);
        this.components.addElement(this.flagLabel);
        this.components.addElement(this.clearButton);
    }

    /**
     * Sets the same background on this panel and on each registered component.
     */
    public void applyColors(Color bgColor, Color fieldColor) {
        this.setBackground(bgColor);

        for (int i = 0; i < this.components.size(); ++i) {
            this.components.elementAt(i).setBackground(bgColor);
        }

    }

    /**
     * Resets only the label, button and checkbox texts; combo entries keep their current text.
     */
    public void applyLocale(Locale locale) {
        this.flagLabel.setText(Messages.get("FLAG"));
        this.doneButton.setText(Messages.get("DONESETUP"));
        this.loadButton.setText(Messages.get("LOAD"));
        this.saveButton.setText(Messages.get("SAVE"));
        this.hflipButton.setText(Messages.get("HFLIP"));
        this.vflipButton.setText(Messages.get("VFLIP"));
        this.randomButton.setText(Messages.get("RANDOM"));
        this.rotateCheck.setText(Messages.get("ROTATE"));
        this.clearButton.setText(Messages.get("CLEAR"));
    }

    /**
     * Read from flagView; it is -1 after the random entry is chosen in the combo.
     */
    int getFlagIndex() {
        return this.flagView.getSelectedIndex();
    }

    void setSelectedSlot(int selected) {
        this.selectedSlot = selected;
    }

    /**
     * Takes a flag slot and adds one for the combo index. If the selection changes,
     * FlagComboListener runs, selects the view again, plays the select sound, and may reset to
     * random for a slot above MAX_FLAG_SLOT.
     */
    void setFlagIndex(int i) {
        this.flagView.selectFlag(i);
        this.flagCombo.setSelectedIndex(i + 1);
        this.flagView.repaint();
    }

    /**
     * Splits on commas and newlines, and StringTokenizer skips empty tokens. For example, "a,b\nc"
     * adds a, b and c, then 22 empty labels. Names past 25 are dropped, and items are appended to
     * whatever the combo already holds.
     */
    void loadSetupNames(String setupNames) {
        StringTokenizer st = new StringTokenizer(setupNames, ",\n");

        int index;
        for (index = 0; st.hasMoreTokens() && index < MAX_SETUPS; ++index) {
            this.setupCombo.addItem(st.nextToken());
        }

        // Pads up to MAX_SETUPS so each slot up to that count has a combo entry.
        while (index < MAX_SETUPS) {
            this.setupCombo.addItem(EMPTY_SETUP_LABEL);
            ++index;
        }

    }

    /**
     * Affects only save, load and the setup combo; the flag and board controls keep their state.
     */
    void setControlsEnabled(boolean enabled) {
        this.loadButton.setEnabled(enabled);
        this.saveButton.setEnabled(enabled);
        this.setupCombo.setEnabled(enabled);
    }

    /**
     * Asks the host to accept the chosen flag slot. On success it switches the window to the game
     * card; on failure it buzzes. Either way it returns the host's result.
     */
    boolean saveSetup() {
        boolean result = this.host.applyFlag(this.flagView.getSelectedIndex());
        if (result) {
            this.controller.showGameCard();
        } else {
            this.host.playSound(Sounds.BZZT);
        }

        return result;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Outside the SETUP phase every button routed here is ignored. Inside it, the second click
        // sound plays first, even when the action later buzzes.
        if (Phase.SETUP == this.host.getPhase()) {
            this.host.playSound(Sounds.CLICK2);
            if (actionEvent.getSource() == this.doneButton) {
                this.saveSetup();
            } else if (actionEvent.getSource() == this.hflipButton) {
                this.boardView.flip(true);
            } else if (actionEvent.getSource() == this.vflipButton) {
                this.boardView.flip(false);
            } else if (actionEvent.getSource() == this.randomButton) {
                this.boardView.randomize();
            } else if (actionEvent.getSource() == this.loadButton) {
                // When canEdit is false, load does nothing beyond the click already played.
                if (this.host.canEdit()) {
                    if (!this.setupCombo.getSelectedItem().equals(EMPTY_SETUP_LABEL)) {
                        // Clears the slot selection and repaints before sending the chosen setup's
                        // name through the host's command object.
                        this.host.slots[this.selectedSlot].clearSelection();
                        this.host.getCurrent().repaint();
                        ((GameCommands) this.host.getCommands()).sendMessage((String) this.setupCombo.getSelectedItem());
                    } else {
                        this.host.playSound(Sounds.BZZT);
                        this.host.getCurrent().showSetupMessage(Messages.get("SELECTED_SETUP_EMPTY"));
                    }
                }
            } else if (actionEvent.getSource() == this.saveButton && this.host.canEdit()) {
                // Naming rules: an empty slot takes the trimmed chat text as its name and needs
                // that text. A filled slot keeps its name when the chat is empty, or is renamed to
                // the chat text; for example, slot "alpha" with chat " beta " is saved as "beta"
                // in place of "alpha".
                int index = this.setupCombo.getSelectedIndex();
                String selectedItem = (String) this.setupCombo.getSelectedItem();
                boolean selectedIsEmpty = selectedItem.equals(EMPTY_SETUP_LABEL);
                String txt = this.controller.getChatText();
                if (!TextUtil.isEmpty(txt)) {
                    txt = txt.trim();
                }

                String newName = null;
                String originalName = null;
                boolean canSave = true;
                String errmsg = "";
                if (selectedIsEmpty) {
                    if (TextUtil.isEmpty(txt)) {
                        canSave = false;
                        errmsg = Messages.get("ENTER_NAME_FOR_SETUP");
                    } else {
                        newName = txt;
                    }
                } else if (TextUtil.isEmpty(txt)) {
                    newName = selectedItem;
                    originalName = selectedItem;
                } else {
                    newName = txt;
                    originalName = selectedItem;
                }

                if (!TextUtil.isEmpty(newName)) {
                    // loadSetupNames splits the name list on commas, so commas become underscores;
                    // "my,setup" is saved as "my_setup".
                    newName = newName.replace(',', '_');
                    // An unchanged name skips the duplicate check, so saving "alpha" over itself
                    // is allowed. A new name matching any combo entry, the empty label included,
                    // is refused.
                    if (!TextUtil.equal(newName, originalName)) {
                        boolean isDuplicate = false;

                        // The loop stops at the first match.
                        for (int i = 0; i < this.setupCombo.getItemCount() && !isDuplicate; ++i) {
                            isDuplicate = TextUtil.equal((String) this.setupCombo.getItemAt(i), newName);
                        }

                        if (isDuplicate) {
                            errmsg = Messages.get("SETUP_ALREADY_EXISTS");
                            canSave = false;
                        }
                    }
                } else {
                    canSave = false;
                    errmsg = Messages.get("ENTER_NAME_FOR_SETUP");
                }

                if (canSave) {
                    // The chat input is cleared before storing, whether or not storeSetup
                    // succeeds.
                    this.controller.clearChatInput();
                    // Only on success is the entry at the same index replaced, reselected and
                    // reported as saved. A false result leaves the combo unchanged and shows
                    // nothing.
                    if (this.host.storeSetup(newName, originalName)) {
                        this.setupCombo.removeItemAt(index);
                        this.setupCombo.insertItemAt(newName, index);
                        this.setupCombo.setSelectedIndex(index);
                        errmsg = Messages.get("SETUP_SAVED");
                        this.host.getCurrent().showSetupMessage(errmsg);
                    }
                } else {
                    // Each path that sets canSave to false also sets errmsg, so a failed check
                    // always shows a message after the buzz.
                    this.host.playSound(Sounds.BZZT);
                    if (!TextUtil.isEmpty(errmsg)) {
                        this.host.getCurrent().showSetupMessage(errmsg);
                    }
                }
            }

        }
    }
}
