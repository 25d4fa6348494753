/*
 * Lists the selectable playback speeds with their multipliers. fromFactor returns the first
 * constant within 0.01 of the given factor (0.19 maps to SPEED_x0_1875) and throws when none
 * matches.
 */
package views.speed;

public enum PlaybackSpeed
{
	SPEED_x0_125(0.125), SPEED_x0_1875(0.1875), SPEED_x0_25(0.25), SPEED_x0_375(0.375),
	SPEED_x0_5(0.5), SPEED_x0_75(0.75), SPEED_x1(1.0), SPEED_x1_25(1.25), SPEED_x1_5(1.5);

	public final double factor;

	PlaybackSpeed(double factor)
	{
		this.factor = factor;
	}

	public static PlaybackSpeed fromFactor(double factor)
	{
		for (PlaybackSpeed value : values())
		{
			if (Math.abs(value.factor - factor) < 0.01)
			{
				return value;
			}
		}

		throw new IllegalArgumentException("There is no enum for factor " + factor);
	}
}
