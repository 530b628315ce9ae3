/*
 * Holds string constants used as message keys, adding board-game keys to those inherited from
 * BaseMessageKeys. The string a caller ends up using is the value, not the identifier, and a few
 * values differ from their identifiers as noted at their lines. Every field is a public static
 * final String set from a literal, so it is a compile-time constant that Java copies into each
 * class referring to it; changing a value therefore needs those classes recompiled too.
 */
package app.board;

import com.metaforge.olg.ws.BaseMessageKeys;

/**
 * Extending BaseMessageKeys lets one type reach both sets of keys; a field declared here with the
 * same name as an inherited one would hide the inherited field.
 */
public class MessageKeys extends BaseMessageKeys
{
	/**
	 * Constants without a _STR suffix, like those in this block and the next, hold exactly their
	 * own name as the value.
	 */
	public static final String ILLEGAL_BACK_AND_FORTH = "ILLEGAL_BACK_AND_FORTH";
	public static final String ILLEGAL_CHASING_MOVE = "ILLEGAL_CHASING_MOVE";
	public static final String TRANSFERRING_WS_HOME = "TRANSFERRING_WS_HOME";
	public static final String WS_GAME_CHAT_WINDOW = "WS_GAME_CHAT_WINDOW";

	public static final String DEFUSED = "DEFUSED";
	public static final String MUST_PLACE_PIECE_EMPTY = "MUST_PLACE_PIECE_EMPTY";
	public static final String YOU_CANNOT_BUY_THIS_PIECE = "YOU_CANNOT_BUY_THIS_PIECE";
	public static final String DEACTIVATED = "DEACTIVATED";
	public static final String WAS_BLOWN_UP = "WAS_BLOWN_UP";
	public static final String YOU_CAPTURED_ENEMY_FLAG = "YOU_CAPTURED_ENEMY_FLAG";

	/**
	 * Constants ending in _STR drop that suffix in their value, so LAYOUT_STR holds LAYOUT and
	 * BOARDLAYOUT_STR holds BOARDLAYOUT.
	 */
	public static final String LAYOUT_STR = "LAYOUT";
	public static final String BOARDLAYOUT_STR = "BOARDLAYOUT";
	/**
	 * The _SYM constants keep the suffix in the value: MOVED_SYM holds MOVED_SYM.
	 */
	public static final String MOVED_SYM = "MOVED_SYM";
	public static final String SEEN_SYM = "SEEN_SYM";
	/**
	 * This value and the next do not follow the suffix rule: this one puts underscores between
	 * words that the identifier runs together, and the next ends in words its identifier lacks.
	 * Search for the value rather than the name when tracing either key.
	 */
	public static final String WELCOMETOWEBSTRATEGO_STR = "WELCOME_TO_WEBSTRATEGO";
	public static final String DEFAULTLOGINTITLE_STR = "WEBSTRATEGO_LOGIN_WINDOW";
	public static final String WEBSTRATEGO_MENU_STR = "WEBSTRATEGO_MENU";
	public static final String PERFORM_RESCUE = "PERFORM_RESCUE";
	public static final String SETUP_TRANSMITTED_STR = "SETUP_TRANSMITTED";

	/**
	 * The numbering keys follow the suffix rule: NUMBERING_STR, ONETONINE_STR and TENTOTWO_STR
	 * hold their names without _STR.
	 */
	public static final String NUMBERING_STR = "NUMBERING";
	public static final String ONETONINE_STR = "ONETONINE";
	public static final String TENTOTWO_STR = "TENTOTWO";

	/**
	 * Flag-name keys start here. Each value is the identifier without _STR, so FLAG_TEXAS_STR
	 * holds FLAG_TEXAS, with the exceptions noted below.
	 */
	public static final String FLAG_TEXAS_STR = "FLAG_TEXAS";
	public static final String FLAG_BELGIUM_STR = "FLAG_BELGIUM";
	public static final String FLAG_BRAZIL_STR = "FLAG_BRAZIL";
	public static final String FLAG_GREECE_STR = "FLAG_GREECE";
	public static final String FLAG_LATVIA_STR = "FLAG_LATVIA";
	public static final String FLAG_LITHUANIA_STR = "FLAG_LITHUANIA";
	public static final String FLAG_NETHERLANDS_STR = "FLAG_NETHERLANDS";
	public static final String FLAG_POLAND_STR = "FLAG_POLAND";
	public static final String FLAG_QUEBEC_STR = "FLAG_QUEBEC";
	public static final String FLAG_ROMANIA_STR = "FLAG_ROMANIA";
	public static final String FLAG_SOUTHKOREA_STR = "FLAG_SOUTHKOREA";
	public static final String FLAG_SLOVENIA_STR = "FLAG_SLOVENIA";
	public static final String FLAG_SPAIN_STR = "FLAG_SPAIN";
	public static final String FLAG_UKRAINE_STR = "FLAG_UKRAINE";
	public static final String FLAG_UNITEDKINGDOM_STR = "FLAG_UNITEDKINGDOM";
	public static final String FLAG_USA_STR = "FLAG_USA";
	public static final String FLAG_USACOLONIAL_STR = "FLAG_USACOLONIAL";
	public static final String FLAG_URUGUAY_STR = "FLAG_URUGUAY";
	public static final String FLAG_VENEZUELA_STR = "FLAG_VENEZUELA";
	public static final String FLAG_WALES_STR = "FLAG_WALES";
	public static final String FLAG_WARSAWPACT_STR = "FLAG_WARSAWPACT";
	public static final String FLAG_AUSTRIA_STR = "FLAG_AUSTRIA";
	/**
	 * Exception to the flag pattern: the value is longer than the identifier's name part, ending
	 * in CONFEDERACY rather than CONFED.
	 */
	public static final String FLAG_USACONFED_STR = "FLAG_USACONFEDERACY";
	public static final String FLAG_DENMARK_STR = "FLAG_DENMARK";
	public static final String FLAG_ENGLAND_STR = "FLAG_ENGLAND";
	public static final String FLAG_FRANCE_STR = "FLAG_FRANCE";
	public static final String FLAG_GERMANY_STR = "FLAG_GERMANY";
	/**
	 * This constant holds the same string as FLAG_NETHERLANDS_STR, so the two names select one
	 * key. Because equal string literals are interned, the two fields even refer to the same
	 * String object.
	 */
	public static final String FLAG_HOLLAND_STR = "FLAG_NETHERLANDS";
	public static final String FLAG_ITALY_STR = "FLAG_ITALY";
	/**
	 * The value keeps the identifier's spelling, so the key is FLAG_SWEEDEN as written.
	 */
	public static final String FLAG_SWEEDEN_STR = "FLAG_SWEEDEN";
	public static final String FLAG_JAPAN_STR = "FLAG_JAPAN";
	public static final String FLAG_ARIZONA_STR = "FLAG_ARIZONA";
	public static final String FLAG_NEVADA_STR = "FLAG_NEVADA";
	public static final String FLAG_UMICHIGAN_STR = "FLAG_UMICHIGAN";
	public static final String FLAG_CANADA_STR = "FLAG_CANADA";
	public static final String FLAG_NEWYORK_STR = "FLAG_NEWYORK";
	public static final String FLAG_NATO_STR = "FLAG_NATO";
	public static final String FLAG_UNITEDNATIONS_STR = "FLAG_UNITEDNATIONS";

	/**
	 * Same value as FLAG_USA_STR, so either constant selects the one key FLAG_USA.
	 */
	public static final String FLAG_UNITEDSTATES_STR = "FLAG_USA";
	/**
	 * From this line through FLAG_UND_STR, every value is the identifier minus _STR, except
	 * FLAG_UMINNESOTA_STR.
	 */
	public static final String FLAG_MEXICO_STR = "FLAG_MEXICO";
	public static final String FLAG_NORWAY_STR = "FLAG_NORWAY";
	public static final String FLAG_AUSTRALIA_STR = "FLAG_AUSTRALIA";
	public static final String FLAG_EUROPEUNION_STR = "FLAG_EUROPEUNION";
	public static final String FLAG_RUSSIA_STR = "FLAG_RUSSIA";
	public static final String FLAG_SCOTLAND_STR = "FLAG_SCOTLAND";
	public static final String FLAG_ISRAEL_STR = "FLAG_ISRAEL";
	public static final String FLAG_MARYLAND_STR = "FLAG_MARYLAND";
	public static final String FLAG_TURKEY_STR = "FLAG_TURKEY";
	public static final String FLAG_LIECHTENSTEIN_STR = "FLAG_LIECHTENSTEIN";
	public static final String FLAG_FINLAND_STR = "FLAG_FINLAND";
	public static final String FLAG_USNAVY_STR = "FLAG_USNAVY";
	public static final String FLAG_USARMY_STR = "FLAG_USARMY";
	public static final String FLAG_USAIRFORCE_STR = "FLAG_USAIRFORCE";
	public static final String FLAG_USMARINES_STR = "FLAG_USMARINES";
	public static final String FLAG_CHURCHILL_STR = "FLAG_CHURCHILL";
	public static final String FLAG_GWBUSH_STR = "FLAG_GWBUSH";
	public static final String FLAG_BINLADEN_STR = "FLAG_BINLADEN";
	public static final String FLAG_ROMMEL_STR = "FLAG_ROMMEL";
	public static final String FLAG_CLINTON_STR = "FLAG_CLINTON";
	public static final String FLAG_SGTSHULTZ_STR = "FLAG_SGTSHULTZ";
	public static final String FLAG_GWASHINGTON_STR = "FLAG_GWASHINGTON";
	public static final String FLAG_HUSSEIN_STR = "FLAG_HUSSEIN";
	public static final String FLAG_THATCHER_STR = "FLAG_THATCHER";
	public static final String FLAG_VADER_STR = "FLAG_VADER";
	public static final String FLAG_REAGAN_STR = "FLAG_REAGAN";
	public static final String FLAG_UOREGON_STR = "FLAG_UOREGON";
	public static final String FLAG_UPURDUE_STR = "FLAG_UPURDUE";
	public static final String FLAG_UNEBRASKA_STR = "FLAG_UNEBRASKA";
	public static final String FLAG_UMARYLAND_STR = "FLAG_UMARYLAND";
	public static final String FLAG_UDUKE_STR = "FLAG_UDUKE";
	public static final String FLAG_UVA_STR = "FLAG_UVA";
	public static final String FLAG_UVATECH_STR = "FLAG_UVATECH";
	public static final String FLAG_UWASH_STR = "FLAG_UWASH";
	public static final String FLAG_UWASHST_STR = "FLAG_UWASHST";
	public static final String FLAG_UOREGONST_STR = "FLAG_UOREGONST";
	public static final String FLAG_UCLA_STR = "FLAG_UCLA";
	public static final String FLAG_UILLINOIS_STR = "FLAG_UILLINOIS";
	public static final String FLAG_UINDIANA_STR = "FLAG_UINDIANA";
	public static final String FLAG_UCAL_STR = "FLAG_UCAL";
	public static final String FLAG_UWV_STR = "FLAG_UWV";
	public static final String FLAG_URUTGERS_STR = "FLAG_URUTGERS";
	public static final String FLAG_USC_STR = "FLAG_USC";
	public static final String FLAG_UTEXAS_STR = "FLAG_UTEXAS";
	public static final String FLAG_UCOLORADO_STR = "FLAG_UCOLORADO";
	public static final String FLAG_UWISCONSIN_STR = "FLAG_UWISCONSIN";
	public static final String FLAG_UPENNSTATE_STR = "FLAG_UPENNSTATE";
	public static final String FLAG_UMICHSTATE_STR = "FLAG_UMICHSTATE";
	/**
	 * Exception to the flag pattern: the value is shortened to FLAG_UMINN, so it does not match
	 * the identifier's name part.
	 */
	public static final String FLAG_UMINNESOTA_STR = "FLAG_UMINN";
	public static final String FLAG_UOHIOSTATE_STR = "FLAG_UOHIOSTATE";
	public static final String FLAG_UMIAMI_STR = "FLAG_UMIAMI";
	public static final String FLAG_UFSU_STR = "FLAG_UFSU";
	public static final String FLAG_UFLORIDA_STR = "FLAG_UFLORIDA";
	public static final String FLAG_UTENN_STR = "FLAG_UTENN";
	public static final String FLAG_UND_STR = "FLAG_UND";
	/**
	 * The remaining flag keys, down to FLAG_REDSKINS_STR, all follow the plain pattern with no
	 * exceptions.
	 */
	public static final String FLAG_CARDINALS_STR = "FLAG_CARDINALS";
	public static final String FLAG_FALCONS_STR = "FLAG_FALCONS";
	public static final String FLAG_RAVENS_STR = "FLAG_RAVENS";
	public static final String FLAG_BILLS_STR = "FLAG_BILLS";
	public static final String FLAG_PANTHERS_STR = "FLAG_PANTHERS";
	public static final String FLAG_BEARS_STR = "FLAG_BEARS";
	public static final String FLAG_BENGALS_STR = "FLAG_BENGALS";
	public static final String FLAG_BROWNS_STR = "FLAG_BROWNS";
	public static final String FLAG_COWBOYS_STR = "FLAG_COWBOYS";
	public static final String FLAG_BRONCOS_STR = "FLAG_BRONCOS";
	public static final String FLAG_LIONS_STR = "FLAG_LIONS";
	public static final String FLAG_PACKERS_STR = "FLAG_PACKERS";
	public static final String FLAG_TEXANS_STR = "FLAG_TEXANS";
	public static final String FLAG_COLTS_STR = "FLAG_COLTS";
	public static final String FLAG_JAGUARS_STR = "FLAG_JAGUARS";
	public static final String FLAG_CHIEFS_STR = "FLAG_CHIEFS";
	public static final String FLAG_DOLPHINS_STR = "FLAG_DOLPHINS";
	public static final String FLAG_VIKINGS_STR = "FLAG_VIKINGS";
	public static final String FLAG_PATRIOTS_STR = "FLAG_PATRIOTS";
	public static final String FLAG_SAINTS_STR = "FLAG_SAINTS";
	public static final String FLAG_GIANTS_STR = "FLAG_GIANTS";
	public static final String FLAG_JETS_STR = "FLAG_JETS";
	public static final String FLAG_RAIDERS_STR = "FLAG_RAIDERS";
	public static final String FLAG_EAGLES_STR = "FLAG_EAGLES";
	public static final String FLAG_STEELERS_STR = "FLAG_STEELERS";
	public static final String FLAG_CHARGERS_STR = "FLAG_CHARGERS";
	public static final String FLAG_49ERS_STR = "FLAG_49ERS";
	public static final String FLAG_SEAHAWKS_STR = "FLAG_SEAHAWKS";
	public static final String FLAG_RAMS_STR = "FLAG_RAMS";
	public static final String FLAG_BUCS_STR = "FLAG_BUCS";
	public static final String FLAG_TITANS_STR = "FLAG_TITANS";
	public static final String FLAG_REDSKINS_STR = "FLAG_REDSKINS";

	/**
	 * The last three keys also drop _STR: the values are ABOUTWEBSTRATEGO, MINIGAMES and
	 * INITIAL_SA_STATUS.
	 */
	public static final String ABOUTWEBSTRATEGO_STR = "ABOUTWEBSTRATEGO";
	public static final String MINIGAMES_STR = "MINIGAMES";
	public static final String INITIAL_SA_STATUS_STR = "INITIAL_SA_STATUS";
}
