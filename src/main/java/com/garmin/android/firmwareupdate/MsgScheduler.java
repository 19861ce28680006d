/*
 * Sends commands to a device one at a time on its own thread and matches each one to its reply.
 * enqueue filters out duplicates of queued or recently sent commands. The run loop dequeues,
 * encodes and writes each command, then takes packets from a PackageDeserializer until an ACK,
 * NAK, parsed reply or timeout settles it, and reports results to the listener. onDataReceived
 * feeds in bytes from the caller's thread and, while no command is in flight, drains packets there
 * to catch hello packets. queueLock guards the queue and the recent-command map, dataLock guards
 * the in-flight flag, and shutdown stops and joins the thread.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.Command;
import com.garmin.android.command.CommandResult;
import com.garmin.android.command.CommandResultHandler;
import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.MessageLogger;
import com.garmin.android.command.PlayAnimationCommand;
import com.garmin.android.command.ResponseParser;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;

public final class MsgScheduler extends Thread {
	/**
	 * Timeout for a response parser whose getResponseLength() is -1.
	 */
	private static int defaultTimeout = 2500;
	/**
	 * Timeout while waiting for the ACK or NAK of a command that expects no data reply.
	 */
	private static int fallbackTimeout = 1500;
	private CommandEncoder encoder;
	private PackageDeserializer hudTransformer;
	private CommandResultHandler listener;
	private DeviceConnection hudInterface;
	/**
	 * FIFO of pending commands; only touched under queueLock.
	 */
	private Queue queue;
	private MessageLogger logger;
	/**
	 * Set by shutdown and consumed by dequeue, which clears it when it returns null.
	 */
	private boolean stopRequested;
	private Object dataLock;
	/**
	 * True while run() waits for replies to a written command; onDataReceived then leaves packets
	 * for run() to take.
	 */
	private boolean processing;
	/**
	 * Last sent non-parser command for each id, used by enqueue to drop an identical resend;
	 * cleared by clearQueue and by any PlayAnimationCommand.
	 */
	private HashMap recentCommands;
	private Object queueLock;

	public MsgScheduler(DeviceConnection hudIface) {
		super("MsgScheduler");
		stopRequested = false;
		logger = null;
		queue = new LinkedList();
		encoder = null;
		hudTransformer = null;
		listener = null;
		hudInterface = null;
		dataLock = new Object();
		processing = false;
		recentCommands = new HashMap();
		queueLock = new Object();
		hudInterface = hudIface;
		encoder = new CommandEncoder();
		hudTransformer = new PackageDeserializer();
	}

	/**
	 * Accepts a command only while the device is connected; otherwise it is logged and dropped.
	 * Response parsers skip both duplicate checks and are appended.
	 */
	public final void enqueue(Command cmd) {
		if (hudInterface.isConnected()) {
			try {
				synchronized (queueLock) {
					if (PlayAnimationCommand.class.isInstance(cmd)) {
						// An animation resets the record of sent commands, so commands identical
						// to ones already sent can go out again after it.
						recentCommands.clear();
					}
					// Order matters here: a command identical to the last one sent is dropped
					// without touching the queue. Otherwise updateQueued drops an identical queued
					// entry, swaps a same-id entry in place, or lets the command be appended.
					if (ResponseParser.class.isInstance(cmd) || (isNotRecentlyDisplayed(cmd) && updateQueued(cmd))) {
						if (logger != null) {
							logger.infoWithTag("MsgScheduler", "enqueue " + cmd.toString());
						}
						queue.add(cmd);
						queueLock.notifyAll();
					}
				}
			} catch (Throwable t) {
				if (logger != null) {
					logger.warnWithTag("MsgScheduler", ".enqueue(): Failed to enqueue command. Exception: " + t.getMessage());
				}
			}
			return;
		}
		if (logger != null) {
			logger.error("MsgScheduler", ".enqueue(): Device not connected. Ignoring current command.");
		}
	}

	public final void onDataReceived(ByteBuffer data) {
		// processData reports whether complete packets are ready. Holding dataLock keeps run()
		// from marking a command in flight while packets are drained here; non-hello packets taken
		// here are discarded.
		if (hudTransformer.processData(data)) {
			synchronized (dataLock) {
				while (!processing) {
					Packet p = hudTransformer.takeNextResponse(0);
					if (p != null) {
						handleHello(p);
					} else {
						return;
					}
				}
			}
		}
	}

	/**
	 * Blocks until a command is available and returns it, or returns null once shutdown has been
	 * requested, which ends run().
	 */
	private Command dequeue() {
		Command command;
		synchronized (queueLock) {
			while (queue.peek() == null) {
				try {
					if (logger != null) {
						logger.infoWithTag("MsgScheduler", "dispatch waiting - empty queue");
					}
					// The wait is skipped when a stop is already requested, so a shutdown that
					// came before the wait is not missed.
					if (!stopRequested) {
						queueLock.wait();
					}
					if (stopRequested) {
						if (logger != null) {
							logger.infoWithTag("MsgScheduler", "stop the MsgScheduler thread");
						}
						stopRequested = false;
						return null;
					}
				}
				catch(InterruptedException e) {
					if (stopRequested) {
						if (logger != null) {
							logger.infoWithTag("MsgScheduler", "Waiting was interrupted! Thread is waiting to die! Exception: " + e.getMessage());
						} else if (logger != null) {
							logger.warnWithTag("MsgScheduler", "Waiting was interrupted! Exception: " + e.getMessage());
						}
					}
				}
			}
			if (logger != null) {
				logger.infoWithTag("MsgScheduler", "dispatch " + queue.peek().toString());
			}
			command = (Command) queue.poll();
		}
		return command;
	}

	/**
	 * Sets the stop flag, empties the queue and wakes the thread under queueLock, then joins
	 * outside the lock so the thread can take the lock again and exit.
	 */
	public final void shutdown() {
		synchronized (queueLock) {
			stopRequested = true;
			clearQueue();
			queueLock.notifyAll();
			interrupt();
		}
		try {
			join();
		} catch (InterruptedException ignored) {
		}
	}

	/**
	 * Also forgets recently sent commands, so identical commands are sent again afterwards.
	 */
	public final void clearQueue() {
		synchronized (queueLock) {
			if (recentCommands != null) {
				recentCommands.clear();
			}
			if (queue != null) {
				queue.clear();
			}
		}
	}

	@Override
	public final void run() {
		while (true) {
			// A null command means shutdown was requested.
			Command currentCmd = dequeue();
			if (currentCmd == null) {
				return;
			}
			if (hudInterface == null) {
				if (logger != null) {
					logger.warnWithTag("MsgScheduler", "hudIface is null!");
				}
			} else {
				try {
					// Commands taken while disconnected are dropped without a result.
					if (hudInterface.isConnected()) {
						ByteBuffer buffer = currentCmd.encode(encoder);
						if (buffer != null) {
							// Marks the command as in flight before writing, so replies are read
							// by this loop and not drained by onDataReceived.
							synchronized (dataLock) {
								processing = true;
							}
							hudInterface.write(buffer);
							CommandResult cmdResStatus = CommandResult.UNKNOWN;
							// Parsers that expect data use their own timeout for the ACK wait;
							// every other command uses fallbackTimeout.
							int timeout = expectsResponse(currentCmd) ? getTimeout(currentCmd) : fallbackTimeout;
							// noDataResponse stays true until a packet other than ACK, NAK or
							// hello arrives; hasTimeout stays true until any non-hello packet is
							// handled.
							boolean noDataResponse = true;
							boolean hasTimeout = true;
							boolean isCmdDone = false;
							// Categories above 255 are matched against 0x7B, not their own value.
							int expectedId = currentCmd.getCategory() <= 255 ? currentCmd.getCategory() : 0x007B;
							while (true) {
								if (isCmdDone) {
									break;
								}
								// A null packet ends the wait: a plain timeout if nothing was
								// handled, or a missing data reply after an ACK.
								Packet packet = hudTransformer.takeNextResponse(timeout);
								if (packet == null) {
									break;
								}
								// Hello packets are reported separately and do not count as a
								// reply.
								if (handleHello(packet)) {
									continue;
								}
								switch(packet.packetId) {
									// 6 = ACK, 21 = NAK
									case 6:
										int resValue;
										// A one-byte payload carries the id as an unsigned byte; a
										// longer payload carries it as a little-endian 16-bit
										// value. Example: bytes 0x7B 0x00 read as 0x007B, which
										// equals expectedId for a category above 255.
										if (packet.payload.capacity() == 1) {
											resValue = (short) (packet.payload.get() & 255);
										} else {
											resValue = ShortBytes.swapBytes(packet.payload.order(ByteOrder.LITTLE_ENDIAN).getShort());
										}
										// ACKs for another id are logged and ignored. A matching
										// ACK is reported at once as acknowledged; a command
										// expecting data then restarts its wait with its own
										// timeout, and any other command is finished.
										if (resValue == expectedId) {
											if (listener != null) {
												listener.onCommandResult(currentCmd, CommandResult.COMMAND_RECEIVE_ACKNOWLEDGED, null);
											}
											cmdResStatus = CommandResult.COMMAND_SEND_OK;
											if (expectsResponse(currentCmd)) {
												timeout = getTimeout(currentCmd);
											} else {
												isCmdDone = true;
											}
										} else if (logger != null) {
											logger.infoWithTag("MsgScheduler", "Acknoledge from different Instrument ID: received[" + resValue + "], expected[" + expectedId + "]");
										}
										break;
									case 21:
										int naknowledgedValue;
										if (packet.payload.capacity() == 1) {
											naknowledgedValue = (short) (packet.payload.get() & 255);
										} else {
											naknowledgedValue = ShortBytes.swapBytes(packet.payload.order(ByteOrder.LITTLE_ENDIAN).getShort());
										}
										if (naknowledgedValue == expectedId) {
											if (listener != null) {
												listener.onCommandResult(currentCmd, CommandResult.COMMAND_RECEIVE_NOT_ACKNOWLEDGED, null);
											}
											cmdResStatus = CommandResult.COMMAND_RECEIVE_NOT_ACKNOWLEDGED;
											timeout = 0;
											isCmdDone = true;
											if (logger != null) {
												logger.infoWithTag("MsgScheduler", "Not Acknoledge received. For command: " + currentCmd.toString());
											}
										} else if (logger != null) {
											logger.error("MsgScheduler", "Not Acknoledge failed. Different Instrument ID: received[" + naknowledgedValue + "], expected[" + expectedId + "]");
										}
										break;
									default:
										if (logger != null) {
											logger.infoWithTag("MsgScheduler", "Command response for packet ID[" + packet.packetId + "]");
										}
										if (noDataResponse) {
											noDataResponse = false;
										}
										// Data packets go to the command's parser, and the command
										// finishes once the parser returns COMMAND_SEND_OK;
										// otherwise further packets are awaited.
										if (expectsResponse(currentCmd)) {
											ResponseParser cmdHandler = (ResponseParser) currentCmd;
											cmdResStatus = cmdHandler.parseResponse(packet.packetId, packet.timestamp, packet.payload);
											isCmdDone = cmdResStatus == CommandResult.COMMAND_SEND_OK;
										}
										break;
								}
								if (hasTimeout) {
									hasTimeout = false;
								}
							}
							// A timeout is reported only when no packet was handled at all.
							if (hasTimeout) {
								if (logger != null) {
									logger.warn("Timeout[" + timeout + "] expired, while waiting for AKN" + currentCmd.toString());
								}
								cmdResStatus = CommandResult.COMMAND_RECEIVE_TIMEOUT;
							} else if (noDataResponse && ResponseParser.class.isInstance(currentCmd)) {
								if (cmdResStatus == CommandResult.COMMAND_SEND_OK) {
									cmdResStatus = ((ResponseParser) currentCmd).parseResponse(6, 0L, null);
								} else if (cmdResStatus == CommandResult.COMMAND_RECEIVE_NOT_ACKNOWLEDGED) {
									cmdResStatus = ((ResponseParser) currentCmd).parseResponse(21, 0L, null);
								} else if (logger != null) {
									logger.warn("Timeout[" + timeout + "] expired, while waiting for command data response" + currentCmd.toString());
								}
							}
							// Each command written without an exception gets a final result here,
							// after any earlier acknowledged or not-acknowledged notice.
							if (listener != null) {
								listener.onCommandResult(currentCmd, cmdResStatus, ResponseParser.class.isInstance(currentCmd) ? (ResponseParser) currentCmd : null);
							}
							synchronized (dataLock) {
								processing = false;
							}
							// Only non-parser commands are recorded, keyed by id, so an identical
							// later enqueue is dropped.
							if (!ResponseParser.class.isInstance(currentCmd)) {
								synchronized (queueLock) {
									recentCommands.put(currentCmd.getId(), currentCmd);
								}
								continue;
							} else {
								continue;
							}
						} else {
							if (logger != null) {
								logger.warnWithTag("MsgScheduler", "Failed to serialize commmand: \"" + currentCmd.toString() + "\"!");
							}
							continue;
						}
					} else {
						continue;
					}
				} catch (Exception e) {
					// Clearing the flag here lets onDataReceived drain packets again after a
					// failed send.
					synchronized (dataLock) {
						processing = false;
					}
					if (logger != null) {
						logger.warnWithTag("MsgScheduler", "Exception while sending current command: \"" + e.getMessage() + "\"!");
						continue;
					}
					continue;
				}
			}
		}
	}

	/**
	 * A response length of -2 marks a parser that expects no data reply.
	 */
	private static boolean expectsResponse(Command cmd) {
		return ResponseParser.class.isInstance(cmd) && ((ResponseParser) cmd).getResponseLength() != -2;
	}

	/**
	 * Worked values: length -1 gives defaultTimeout (2500); length 800 gives 800, since
	 * non-negative lengths are used directly; any other value gives 0.
	 */
	private static int getTimeout(Command cmd) {
		int timeout = 0;
		if (ResponseParser.class.isInstance(cmd)) {
			int responseLength = ((ResponseParser) cmd).getResponseLength();
			if (responseLength == -1) {
				timeout = defaultTimeout;
			} else if (responseLength >= 0) {
				timeout = responseLength;
			}
		}
		return timeout;
	}

	public final void setLogger(MessageLogger logger) {
		this.logger = logger;
		encoder.setLogger(logger);
		hudTransformer.setLogger(logger);
		hudInterface.setLogger(logger);
	}

	public final void setListener(CommandResultHandler listener) {
		this.listener = listener;
	}

	/**
	 * Scans the queue for a command with the same id. An identical entry makes this return false;
	 * a differing one is replaced in place, keeping its position, and also returns false; true
	 * means no same-id entry exists and the caller appends. The cast holds because the queue is a
	 * LinkedList.
	 */
	private boolean updateQueued(Command cmd) {
		synchronized (queueLock) {
			ListIterator iterator = (ListIterator) queue.iterator();
			while (iterator.hasNext()) {
				Command qIt = (Command) iterator.next();
				if (cmd.getId() == qIt.getId()) {
					if (cmd.matches(qIt)) {
						if (logger != null) {
							logger.infoWithTag("MsgScheduler", "Ignored command " + cmd.toString() + ", already enqueued");
						}
						return false;
					} else {
						if (logger != null) {
							logger.infoWithTag("MsgScheduler", "Update command " + cmd.toString() + " in the queue");
						}
						iterator.set(cmd);
						return false;
					}
				}
			}
			return true;
		}
	}

	/**
	 * True unless the last sent command with this id matches it.
	 */
	private boolean isNotRecentlyDisplayed(Command cmd) {
		boolean isNotDisplayed;
		synchronized (queueLock) {
			Command displayedCmd = (Command) recentCommands.get(cmd.getId());
			if (displayedCmd == null || !cmd.matches(displayedCmd)) {
				isNotDisplayed = true;
			} else {
				if (logger != null) {
					logger.infoWithTag("MsgScheduler", "Command " + cmd.toString() + " already displayed");
				}
				isNotDisplayed = false;
			}
		}
		return isNotDisplayed;
	}

	/**
	 * Returns true only for packet 5463 whose first 16-bit value, read little-endian, is 3, after
	 * reporting it to the listener with a null command. The payload is then reset to its mark so
	 * run() reads the packet from its start; Buffer.reset throws if no mark was set.
	 */
	private boolean handleHello(Packet p) {
		boolean helloHandled = false;
		// Packet ID 5463 carries the HELLO message
		if (p != null && p.packetId == 5463) {
			int serviceId = ShortBytes.swapBytes(p.payload.order(ByteOrder.LITTLE_ENDIAN).getShort());
			boolean isNewHardware = serviceId == 3;
			if (isNewHardware) {
				helloHandled = true;
			}
			if (helloHandled && listener != null) {
				if (logger != null) {
					logger.infoWithTag("MsgScheduler", "HELLO command received!");
				}
				listener.onCommandResult(null, CommandResult.COMMAND_SEND_OK, null);
			}
		}
		((Buffer) p.payload).reset();
		return helloHandled;
	}
}
