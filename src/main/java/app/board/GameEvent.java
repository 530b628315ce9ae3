package app.board;

/**
 * A notification the room passes to its observers: a type code and the value that goes with it
 * (type 45 carries a Boolean that enables the setup editor item).
 */
class GameEvent
{
	private final int type;
	private final Object value;

	GameEvent(int type, Object value)
	{
		this.type = type;
		this.value = value;
	}

	int getType()
	{
		return type;
	}

	Object getValue()
	{
		return value;
	}
}
