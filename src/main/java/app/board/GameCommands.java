/*
 * Formats outgoing game commands and hands each one to the inherited sendCommand with a one-byte
 * command code, with numeric fields separated by Protocol.SPACE_STR. Methods that take an item
 * send nothing when it is null, and sendMessage also skips empty text.
 */
package app.board;

import com.metaforge.olg.ws.GameItem;
import com.metaforge.olg.ws.Protocol;
import com.metaforge.util.Session;

public class GameCommands extends BaseCommands
{
	GameCommands(Session session)
	{
		super(session);
	}

	void sendLeave()
	{
		sendCommand((byte) 76);
	}

	public void sendHeartbeat()
	{
		sendCommand((byte) 35);
	}

	/**
	 * Five fields in order: fX, fY, tX, tY, direction; for example (1, 2) to (3, 2) with direction
	 * 0 sends 1, 2, 3, 2, 0 joined by SPACE_STR.
	 */
	public void sendMove(final int fX, final int fY, final int tX, final int tY,
			byte direction)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(fX).append(Protocol.SPACE_STR).append(fY).append(
				Protocol.SPACE_STR);
		sb.append(tX).append(Protocol.SPACE_STR).append(tY).append(
				Protocol.SPACE_STR);
		sb.append(direction);
		sendCommand((byte) 33, sb.toString());
	}

	void sendBulkMove(int fromX, int fromY, int toX, int toY, int secondFromX,
			int secondFromY, int secondToX, int secondToY, int yRFmod,
			int secondDirection)
	{
		// This field order is sent as written, with secondDirection placed between secondToX and
		// secondToY.
		StringBuffer sb = new StringBuffer();
		sb.append(fromX).append(Protocol.SPACE_STR).append(fromY).append(
				Protocol.SPACE_STR);
		sb.append(toX).append(Protocol.SPACE_STR).append(toY).append(
				Protocol.SPACE_STR);
		sb.append(secondFromX).append(Protocol.SPACE_STR).append(secondFromY).append(
				Protocol.SPACE_STR);
		sb.append(secondToX).append(Protocol.SPACE_STR).append(secondDirection).append(
				Protocol.SPACE_STR);
		sb.append(secondToY).append(Protocol.SPACE_STR).append(yRFmod);
		sendCommand((byte) 74, sb.toString());
	}

	void sendMessage(String mesg)
	{
		if (mesg != null && mesg.length() > 0)
		{
			sendCommand(
					(byte) 120, mesg);
		}
	}

	/**
	 * The comma is always written, so a null or empty dest yields a payload that begins with the
	 * comma and then item.toString().
	 */
	void sendItem(final GameItem item, final String dest)
	{
		if (item != null)
		{
			final StringBuffer destItem = new StringBuffer();
			if (dest != null && dest.length() > 0)
			{
				destItem.append(dest);
			}
			destItem.append(',');
			destItem.append(item.toString());
			sendCommand((byte) 83, destItem.toString());
		}
	}

	/**
	 * Payload is xPos, SPACE_STR, yPos, a comma, then item.toString().
	 */
	void sendPosition(int slotIndex, int xPos, int yPos, GameItem item)
	{
		if (item != null)
		{
			final StringBuffer sb = new StringBuffer();
			sb.append(xPos).append(Protocol.SPACE_STR).append(yPos);
			sb.append(',').append(item.toString());
			sendCommand((byte) 115, sb.toString());
		}
	}
}
