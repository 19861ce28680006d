/*
 * Asks the device to play an animation by encoding two little-endian ints: a mode value and the
 * animation's code from a static table. matches returns false whenever force is true, which is the
 * default; otherwise two commands match when both request the same animation.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class PlayAnimationCommand implements Command {

	private static final Map<AnimationType, Integer> animationCodes =
		new HashMap<AnimationType, Integer>();
	static {
		animationCodes.put(AnimationType.STOP_PLAYING, 0);
		animationCodes.put(AnimationType.BLINKING, 1);
		animationCodes.put(AnimationType.CYCLING, 2);
		animationCodes.put(AnimationType.CYCLING_ONLY, 4);
		animationCodes.put(AnimationType.DEMO, 5);
		// CONNECTION shares code 4 with CYCLING_ONLY; encode tells them apart by the first int,
		// which is 4 instead of 3.
		animationCodes.put(AnimationType.CONNECTION, 4);
		animationCodes.put(AnimationType.CONNECTED, 3);
		animationCodes.put(AnimationType.DE_ME_TEST, 6);
		animationCodes.put(AnimationType.BOOTING, 7);
	}

	protected AnimationType animation = AnimationType.STOP_PLAYING;
	protected boolean force = true;

	public PlayAnimationCommand() {
	}

	public final ByteBuffer encode(BufferSink buffer) {
		buffer.writeCommand(this);
		// The first int is 4 for CONNECTION, 5 for CONNECTED and 3 for every other animation.
		int firstByte = animation == AnimationType.CONNECTION ? 4 : animation == AnimationType.CONNECTED ? 5 : 3;
		final ByteBuffer value = ByteBuffer.allocate(4);
		// The value is written big-endian, read back little-endian and written again, so 3 lands
		// as bytes 03 00 00 00 at offsets 0 to 3.
		value.putInt(firstByte);
		value.rewind();
        final ByteBuffer swappedValue = ByteBuffer.allocate(4);
        swappedValue.putInt(value.order(ByteOrder.LITTLE_ENDIAN).getInt());
		buffer.writeBuffer(0, swappedValue);

		final ByteBuffer animationId = ByteBuffer.allocate(4);
		// The animation code takes the same route into offsets 4 to 7; BLINKING gives 01 00 00 00.
		animationId.putInt(PlayAnimationCommand.animationCodes.get(animation));
        animationId.rewind();
        final ByteBuffer swappedAnimationId =
                ByteBuffer.allocate(4);
        swappedAnimationId.putInt(animationId.order(ByteOrder.LITTLE_ENDIAN).getInt());
		buffer.writeBuffer(4, swappedAnimationId);

		return buffer.getBuffer();
	}

	public final boolean matches(Command command) {
		return !this.force && command.getId() == 25
			&& this.animation ==
			((PlayAnimationCommand) command).animation;
	}

	public final int getId() {
		return 25;
	}

	@Override
	public String toString() {
		return "[PlayAnimationCommand] : Animation[" + animation.toString() + "]; Force[" + force + "]";
	}

	public final int getPayloadSize() {
		return 8;
	}

	public final int getCategory() {
		return 5462;
	}

}
