package app.board;

/**
 * Thrown when media cannot be set up for a container.
 */
public class MediaLoadException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public MediaLoadException(String message)
	{
		super(message);
	}

	public MediaLoadException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
