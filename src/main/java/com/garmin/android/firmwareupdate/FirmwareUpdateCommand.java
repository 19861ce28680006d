/*
 * Drives a firmware upload as a state machine: the transport calls encode to build the outgoing
 * packet for mState, then hands the reply to parseResponse, which picks the next state. An update
 * runs as follows: a product request; a SecBb packet and a second product request if the first
 * name contains " SYS"; a region-start packet once the name has chosen the primary or backup file;
 * a run of data packets, each a 4-byte offset plus up to 248 file bytes; and a region-end packet.
 * getCategory, getPayloadSize and getResponseLength also answer from mState, so they describe the
 * packet encode builds in that same state. File chunks that are all 0xFF are skipped, and the rest
 * are repacked into packets. Any failure moves to Error, which the command never leaves.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.Command;
import com.garmin.android.command.CommandResult;
import com.garmin.android.command.MessageLogger;
import com.garmin.android.command.ProductRequestCommand;
import com.garmin.android.command.ResponseParser;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * \brief Firmware update command
 */
public class FirmwareUpdateCommand implements Command, ResponseParser {

    private static final String TAG = "FirmwareUpdateCommand";
    
    /**
     * A command counts as active from its first reply until Done or Error; None, before any reply
     * has been handled, counts as inactive.
     */
    public  final boolean    isActive() {
        return ((mState != UpdateState.Done) && (mState != UpdateState.None) && (mState != UpdateState.Error));
    }

    public  final boolean    isFailed() { return (mState == UpdateState.Error); }
    public  final boolean    isDone() { return (mState == UpdateState.Done); }

    /**
     * Neither path is opened here: the product name later picks one of them. The backup path may
     * be null, and a device in recovery mode then ends in Error. The logger may also be null,
     * since every log call checks it.
     */
    public FirmwareUpdateCommand(final String primaryFilePath,
                                 final String backupFilePath,
                                 final MessageLogger logger) {
        mLogger          = logger;
        mPrimaryFilePath = primaryFilePath;
        mBackupFilePath  = backupFilePath;
    }

    /**
     * Fills the caller's TransferProgress from the bytes read so far and the milliseconds since
     * the file was opened. Fields change only when a refresh is due, so between refreshes the
     * object keeps its last values.
     */
    public final void updateProgress(TransferProgress progress) {
        final long currentTime = System.nanoTime() / 1000000L;
        if (mFileLength > 0) {
            // The +.1 is added before truncation to long: with 500 of 2000 bytes, 25.0 + .1 gives
            // 25, and once every byte is read, 100.1 gives 100.
            progress.percent = (long)((100.0 * ((double)mBytesTransferred )) / ((double)mFileLength) + .1);
            // A refresh happens when the percentage changes, or when the elapsed time passes
            // mNextReportTime, so a stalled transfer still reports about once a second.
            if (   (progress.percent != mLastPercent)
                || ((currentTime - mStartTime) > mNextReportTime)) {
                mLastPercent = (int)progress.percent;
                // mNextReportTime is an elapsed time in milliseconds, not a clock time: a refresh
                // at 2500 ms sets it to 3500.
                mNextReportTime = (int)(currentTime - mStartTime + 1000);
                if (currentTime == mStartTime) {
                    progress.bytesPerSecond = 0;
                } else {
                    // Rounded bytes per second over the elapsed time: 50000 bytes in 2500 ms gives
                    // 50000 / 2.5 + .5, which is 20000.
                    progress.bytesPerSecond = (int)(((float)mBytesTransferred) / (((float)(currentTime - mStartTime)) /1000.f ) + .5f);
                }
                progress.elapsedSeconds = (int)((((float)(currentTime - mStartTime)) /1000.f ) + .5f);
                if (progress.bytesPerSecond == 0) {
                    progress.remainingSeconds = 0;
                } else {
                    // The bytes not yet read, divided by the current rate and rounded: 150000
                    // bytes left at 20000 B/s gives 7.5 + .5, which is 8 seconds.
                    progress.remainingSeconds = (int)(((float)(mFileLength - mBytesTransferred)) / ((float)progress.bytesPerSecond) + .5f);
                }
            }
        } else {
            // With no usable length (0 before the file is opened, or -1 after computeFileLength
            // threw), mLastPercent holds the last byte count rather than a percentage. Only
            // bytesPerSecond is refreshed in this branch.
            if (   (mBytesTransferred != mLastPercent)
                || ((currentTime - mStartTime) > mNextReportTime)) {
                mLastPercent    = mBytesTransferred;
                mNextReportTime = (int)(currentTime - mStartTime + 1000);
                if (currentTime != mStartTime) {
                    progress.bytesPerSecond = (int)(((float)mBytesTransferred) / (((float)(currentTime - mStartTime)) /1000.f ) + .5f);
                } else {
                    progress.bytesPerSecond = 0;
                }
            }
        }
    }

    /**
     * Serializes the packet to send for the current state.
     */
	@Override
	public final ByteBuffer encode(BufferSink base) {
		
		if (mLogger != null) {
            mLogger.infoWithTag(TAG, ".serialize(): State [" + mState.toString() + "]");
        }
	    // None and SecBbConfirm both delegate to the embedded product request, so the same request
	    // goes out before and after the SecBb packet.
	    switch (mState) {
	        case None: 
	            return mProductRequestCommand.encode(base);

	        case SecBb:
	            base.writeCommand(FirmwareUpdateCommand.this);
	            
	            {
	                // The int is put big-endian, read back little-endian and put again big-endian,
	                // so 6 ends up as the bytes 06 00 00 00, its little-endian form.
	                ByteBuffer buffer = ByteBuffer.allocate(4);
	                buffer.putInt(6);
	                buffer.rewind();
	    
	                ByteBuffer buf = ByteBuffer.allocate(4);
	                buf.putInt(buffer.order(ByteOrder.LITTLE_ENDIAN).getInt());
	                base.writeBuffer(0, buf);
	            }
	            
	            {
	                ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE/8);
	                // The second word, 4, goes to offset 4 in the same little-endian form, filling
	                // the 8 bytes that getPayloadSize reports for SecBb.
	                buffer.putInt(4);
	                buffer.rewind();
	    
	                ByteBuffer buf = ByteBuffer.allocate(4);
	                buf.putInt(buffer.order(ByteOrder.LITTLE_ENDIAN).getInt());
	                base.writeBuffer(4, buf);
	            }
	            
	            return base.getBuffer();
	
	        case SecBbConfirm: 
	            return mProductRequestCommand.encode(base);
	
	        case StartRegionTransfer: {
	            base.writeCommand(FirmwareUpdateCommand.this);
	            
	            // Same swap trick for a short: 14 is written as 0E 00, the 2 bytes that
	            // getPayloadSize reports. EndRegionTransfer sends the same payload.
	            ByteBuffer buffer = ByteBuffer.allocate(Short.SIZE/8);
	            buffer.putShort((short)14);
	            buffer.rewind();
	        
	            ByteBuffer buf = ByteBuffer.allocate(Short.SIZE/8);
	            buf.putShort(buffer.order(ByteOrder.LITTLE_ENDIAN).getShort());
	            base.writeBuffer(0, buf);
	            
	            return base.getBuffer();
	        }

	        case XmitPkt: {
	            base.writeCommand(FirmwareUpdateCommand.this);
	            
	            // With an empty packet, only what writeCommand wrote goes out, and a warning is
	            // logged.
	            if (mPacket.length > 0) {
	                {
	                    ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE/8);
	                    // The file offset of the packet's first byte is narrowed to int and
	                    // written little-endian in the first 4 bytes; the packet data follows at
	                    // offset 4.
	                    buffer.putInt((int)(mPacket.offset));
	                    buffer.rewind();
	        
	                    ByteBuffer buf = ByteBuffer.allocate(4);
	                    buf.putInt(buffer.order(ByteOrder.LITTLE_ENDIAN).getInt());
	                    base.writeBuffer(0, buf);
	                }
	                
	                base.writeBuffer(4, ByteBuffer.wrap(mPacket.data.array(), 0, mPacket.length));
	                // Clearing the length marks the packet as sent, so parseResponse refills it
	                // from index 0. getPayloadSize reads this length, so it reports 4 + data only
	                // before this line runs.
	                mPacket.length = 0;
	            } else { 
                    if (mLogger != null) {
    	                mLogger.warnWithTag(TAG, ".serialize(): case XmitPkt: \"txPkt\" has invalid data");
    	            }
	            }
	            return base.getBuffer();
	        }

	        case EndRegionTransfer: {
	            base.writeCommand(FirmwareUpdateCommand.this);
	            
	            ByteBuffer buffer = ByteBuffer.allocate(Short.SIZE/8);
	            buffer.putShort((short)14);
	            buffer.rewind();
	        
	            ByteBuffer buf = ByteBuffer.allocate(Short.SIZE/8);
	            buf.putShort(buffer.order(ByteOrder.LITTLE_ENDIAN).getShort());
	            base.writeBuffer(0, buf);
	            
	            return base.getBuffer();
	        }

	        case Done:
	            if (mLogger != null) {
	                mLogger.error(TAG, "serialize(): case Done: Firmware update already completed succesfully");
	            }
	            break;

	        case Error:
	            if (mLogger != null) {
	                mLogger.warnWithTag(TAG, "serialize(): case Error: Firmware update already failed; The command can't be reused!");
	            }
	            break;

	        default:
	            break;
	    }
	    // Done, Error, WaitRegionStatusMessage and FileTransfer build no packet and return null.
	    return null;
	}

	@Override
	public final int getId() {
		return 0x28;
	}

	/**
	 * Processes a received packet and advances the update state.
	 * 
	 * @param packetId
	 *            id of the received packet
	 * @param apiResultCode
	 *            physical result from trying to receive a response.
	 * @param payload
	 *            incoming payload.
	 * 
	 * @return the result of processing the packet
	 */
	@Override
	public final CommandResult parseResponse(final int packetId, final long apiResultCode, final ByteBuffer payload) {
	    // Set only when the first product name lacks " SYS". It tells the name check at
	    // checkProductName that this reply is already parsed and must not be parsed again.
	    boolean sysMode = false;
	    CommandResult apiResult = CommandResult.COMMAND_SEND_OK;
	    
	    if (mLogger != null) {
	        mLogger.infoWithTag(TAG, ".processResponse(): State [" + mState.toString() + "]");
	    }

	    // Each labelled block is a jump target. break regionStatus reads a region-start status;
	    // break fileTransfer refills and sends data; break checkProductName picks the file from
	    // the product name; break failed reaches the shared Error path at the end. A case that
	    // leaves the switch normally logs completion and returns COMMAND_SEND_OK.
	    failed: {
	      checkProductName: {
	        fileTransfer: {
	          regionStatus: {
	            switch (mState) {
	                case None:
	                    if (mProductRequestCommand.parseResponse(packetId, apiResultCode, payload) == CommandResult.COMMAND_SEND_OK) {
	                        if (mProductRequestCommand.hasProductName()) {
	                            if (mLogger != null) {
	                                mLogger.infoWithTag(TAG, ".processResponse(): Product description [" + mProductRequestCommand.getProductName() + "]");
	                            }
	                            // A name containing " SYS" leads to the SecBb packet and then a
	                            // second product request. Any other name goes straight to the name
	                            // check, and a failed parse or a missing name ends in Error.
	                            if (mProductRequestCommand.getProductName().contains(" SYS")) {
	                                mState = UpdateState.SecBb;
	                                return CommandResult.COMMAND_SEND_OK;
	                            }
	                            sysMode = true;
	                            if (mLogger != null) {
	                                mLogger.infoWithTag(TAG, ".processResponse(): Not in SYS mode");
	                            }
	                        }
	                    }
	                    if (sysMode) {
	                        break checkProductName;
	                    }
	                    break failed;
	    
	                case SecBb:
	                    // Only packet id 6 moves on to the confirming product request; any other
	                    // id ends in Error.
	                    if (packetId == 6) {
	                        mState = UpdateState.SecBbConfirm;
	                        return CommandResult.COMMAND_SEND_OK;
	                    }
	                    break failed;
	    
	                case SecBbConfirm:
	                    // The reply to the second product request is parsed at checkProductName,
	                    // because sysMode is still false.
	                    break checkProductName;
	    
	                case StartRegionTransfer:
	                    // Id 6 only moves on to waiting for the region status. Any other reply is
	                    // read at regionStatus at once, so a status with id 74 that arrives
	                    // directly is accepted.
	                    if (packetId == 6) {
	                        mState = UpdateState.WaitRegionStatusMessage;
	                        return CommandResult.COMMAND_SEND_OK;
	                    }
	                    break regionStatus;
	    
	                case WaitRegionStatusMessage:
	                    break regionStatus;
	    
	                case FileTransfer:
	                case XmitPkt:
	                    break fileTransfer;
	    
	                case EndRegionTransfer:
	                    // Id 74 carries a 2-byte status, read little-endian and passed through
	                    // ShortBytes.swapBytes. Status 0 completes the update and 1 to 12 set
	                    // Error. Any other status, or a payload shorter than 2 bytes, leaves the
	                    // state as it is. All of these then leave the switch and return
	                    // COMMAND_SEND_OK.
	                    if (packetId == 74) {
	                        if (payload.remaining() >= (Short.SIZE / 8)) {
	                            int status = ShortBytes.swapBytes(payload.order(ByteOrder.LITTLE_ENDIAN).getShort());
	                            switch (status) {
	                                case 0:
	                                    mState = UpdateState.Done;
	                                    if (mLogger != null) {
	                                        mLogger.infoWithTag(TAG, ".processResponse(): End region transfer OK!");
	                                    }
	                                    return CommandResult.COMMAND_SEND_OK;
	                                case 1:
	                                case 2:
	                                case 3:
	                                case 4:
	                                case 5:
	                                case 6:
	                                case 7:
	                                case 8:
	                                case 9:
	                                case 10:
	                                case 11:
	                                case 12:
	                                    mState = UpdateState.Error;
	                                    if (mLogger != null) {
	                                        mLogger.warnWithTag(TAG, ".processResponse(): End region transfer failed with status: " + status);
	                                    }
	                                    break;
	                                default:
	                                    break;
	                            }
	                        }
	                        break;
	                    }
	                    // Id 6 is also taken as successful completion of the region transfer.
	                    if (packetId == 6) {
	                        mState = UpdateState.Done;
	                        if (mLogger != null) {
	                            mLogger.infoWithTag(TAG, ".processResponse(): End region transfer SUCCESS!");
	                        }
	                        return CommandResult.COMMAND_SEND_OK;
	                    }
	                    break;
	            
	                case Done:
	                    break;

	                case Error:
	                    if (mLogger != null) {
	                        mLogger.infoWithTag(TAG, ".processResponse(): Firmware update command in error state!");
	                    }
	                    // Replies in Error are answered with UNKNOWN, and nothing changes.
	                    return CommandResult.UNKNOWN;
	            
	                default:
	                    break failed;
	            }
	            if (mLogger != null) {
	                mLogger.infoWithTag(TAG, ".processResponse(): Firmware update DONE!");
	            }
	            return CommandResult.COMMAND_SEND_OK;
	          }

	          // Region transfer status: 0 starts the file transfer
	          if (packetId == 74 && payload.remaining() >= (Short.SIZE / 8)) {
	              // Status 0 moves to FileTransfer. Statuses 1 to 12 are only logged, and the
	              // state stays where it is, so the check below sends them to Error. A wrong id or
	              // a short payload goes the same way.
	              int status = ShortBytes.swapBytes(payload.order(ByteOrder.LITTLE_ENDIAN).getShort());
	              switch (status) {
	                  case 0:
	                      mState = UpdateState.FileTransfer;
	                      if (mLogger != null) {
	                          mLogger.infoWithTag(TAG, ".processResponse(): Prepare/start region transfer SUCCESS");
	                      }
	                      break;
	                  case 1:
	                  case 2:
	                  case 3:
	                  case 4:
	                  case 5:
	                  case 6:
	                  case 7:
	                  case 8:
	                  case 9:
	                  case 10:
	                  case 11:
	                  case 12:
	                      if (mLogger != null) {
	                          mLogger.warnWithTag(TAG, ".processResponse(): Prepare/start region transfer failed: " + status);
	                      }
	                      break;
	                  default:
	                      break;
	              }
	          }
	          if (mState != UpdateState.FileTransfer) {
	              break failed;
	          }
	        }

	        // Reached in FileTransfer after a region status of 0, or in XmitPkt when a data packet
	        // is answered.
	        if (mState == UpdateState.FileTransfer) {
	            if (mFile == null) {
	                // First time in this state
	                if (mLogger != null) {
	                    mLogger.infoWithTag(TAG, ".processResponse(): Initialize file upload process!");
	                }
	                // The clock starts when the file is opened, so updateProgress measures from
	                // the first data read, not from the product request.
	                mStartTime = System.nanoTime() / 1000000L;
	                mPacket    = new TransmitPacket();
	                mChunk     = new ChunkBuffer();
	                mPacket.length  = 0;
	                mChunk.length   = 0;
	                mChunk.offset   = 0;
	                // -1 forces the first updateProgress call to refresh, because no percentage or
	                // byte count can equal it.
	                mLastPercent    = -1;
	                mNextReportTime = -1;
	                mBytesTransferred = 0;
	                try {
    	                mFile = new RandomAccessFile(mActiveFilePath, "r");
    	                // computeFileLength counts only bytes outside all-0xFF chunks, the same
    	                // way mBytesTransferred grows, so a finished upload reaches exactly 100
    	                // percent.
    	                mFileLength = computeFileLength(mFile);
    	                
    	            } catch (java.io.IOException e) {
	                     if (mLogger != null) {
    	                    mLogger.warnWithTag(TAG, ".processResponse(): Fail to open file: \"" + mActiveFilePath + "\"; Exception: " + e.getMessage());
                         }
    	                break failed;
    	            } catch (FirmwareUpdateException fuex) {
                        // A length error only leaves mFileLength at -1, which moves updateProgress
                        // to its rate-only branch. The upload still goes ahead.
                        mFileLength = -1;
    	            }
	            }
	        } else if (packetId == 6) {
	            // Nothing to do: ready to send next packet
	        } else {
                // In XmitPkt, id 6 lets the loop below continue from where the chunk left off; any
                // other id ends in Error.
                if (mLogger != null) {
                    mLogger.warnWithTag(TAG, ".processResponse(): Wrong pktId: " + packetId);
                }
	            break failed;
	        }

	        {
                try {
        	            // Bytes left in the chunk are sent even when the file is read to its end.
        	            while ((mFile.getFilePointer()) < mFile.length() || mChunk.length > 0) {
        	                // A new chunk is read only in FileTransfer. On re-entry in XmitPkt,
        	                // the leftover bytes of the current chunk are packed first, using the
        	                // mChunkOffset kept from the last call.
        	                if (mState == UpdateState.FileTransfer) {
        	                  // File has not EOF
        	                  mReadStatus = readChunk(mFile, mChunk, (short)DATA_SIZE);
        	                  // readChunk skips all-0xFF chunks, so mChunk.offset can jump past
        	                  // the end of the previous chunk. EOF leaves the loop, and a partly
        	                  // filled packet is still sent after it.
        	                  if (mReadStatus != ReadStatus.READ_OK) {
        	                    if (mReadStatus == ReadStatus.READ_EOF) {
    	                                // File has EOF but there may be a packet pending
        	                      break;
        	                    }
                                mState = UpdateState.Error;
                                if (mLogger != null) {
                                    mLogger.warnWithTag(TAG, ".processResponse(): Bad status after reading FW file chunk: " + mReadStatus.toString());
                                }
                                return  CommandResult.COMMAND_RECEIVE_FAIL_PARSING_RESPONSE;
        	                  } else {
        	                      // Bytes are counted when read, before they are sent, so progress
        	                      // can run ahead of the acknowledged data.
        	                      mBytesTransferred += (int)mChunk.length;
        	                  }
        	                }
        	                if (mState == UpdateState.FileTransfer) {
                              // A gap from skipped chunks forces the pending packet out first.
                              // Example: 6 bytes pending at 248..253, chunk 254 all 0xFF, next
                              // chunk read at 508. Since 254 is not 508, the 6 bytes go alone, and
                              // the new chunk is packed on the next acknowledgement.
                              if ((mPacket.length != 0) && ((mPacket.offset + mPacket.length) != mChunk.offset)) {
                                  mChunkOffset = 0;
                                  // send the packet then process the chunk
                                  mState = UpdateState.XmitPkt;
                                  return CommandResult.COMMAND_SEND_OK;
                              } else {
                                  // With an empty or contiguous packet, copying starts at the
                                  // chunk's first byte.
                                  mChunkOffset = 0;
                              }
                            }
                            while (true) {
                                if (mChunk.length == 0) {
                                    // chunk consumed: read the next one
                                    mState = UpdateState.FileTransfer;
                                    break;
                                }
                                
                                // Fill the packet from the chunk
                                if ((MAX_PKT_SIZE - (int)mPacket.length) < (int)mChunk.length) {
                                    // Copies only what still fits in the packet: a fresh 254-byte
                                    // chunk into an empty packet copies 248 bytes, leaving 6.
                                    mChunkLength = MAX_PKT_SIZE - (int)mPacket.length;
                                } else {
                                    mChunkLength = (int)mChunk.length;
                                }
                                if (mPacket.length == 0) {
                                    // The packet's offset comes from its first byte only. Later
                                    // bytes are appended contiguously, which the gap check above
                                    // ensures.
                                    mPacket.offset = mChunk.offset + mChunkOffset;
                                }
                                
                                // Positioning at the current length appends after the bytes
                                // already copied. encode reads the backing array by length, so the
                                // buffer position does not matter there.
                                mPacket.data.position((int)mPacket.length);
                                mPacket.data.put(ByteBuffer.wrap(mChunk.data.array(), mChunkOffset, mChunkLength));
                                mChunk.length -= mChunkLength;
                                mChunkOffset += mChunkLength;
                                mPacket.length += mChunkLength;
                                // A full 248-byte packet is sent even if the chunk still holds
                                // bytes. mChunk.length and mChunkOffset keep the remainder, for
                                // example 6 bytes at index 248, for the next call.
                                if (mPacket.length == MAX_PKT_SIZE) {
                                    // packet is full: send it
                                    mState = UpdateState.XmitPkt;
                                    return CommandResult.COMMAND_SEND_OK;
                                }
                            }
        	            }
        	            
        	            // Reached once the file is exhausted or at EOF, and a partial packet still
        	            // goes out first. The next acknowledgement finds an exhausted file and an
        	            // empty packet, skips the loop and lands on EndRegionTransfer.
        	            if (mPacket.length > 0) {
        	                // communicate data
        	                mState = UpdateState.XmitPkt;
        	                return CommandResult.COMMAND_SEND_OK;
        	            } else {
        	                // End tranfer cmd
        	                mState = UpdateState.EndRegionTransfer;
        	            }
        	          } catch (java.io.IOException e) {
                          if (mLogger != null) {
                              mLogger.warnWithTag(TAG, ".processResponse(): Exception while processing file chunck: " + e.getMessage());
                          }
        	          }
                      // The file is closed on the way to EndRegionTransfer and after an I/O error.
                      // After an error the state is not EndRegionTransfer, so control falls
                      // through to the Error path.
                      try {
                          mFile.close();
                      } catch (java.io.IOException e1) {
                      }
                      // Nulling the field keeps the Error path below from closing the file a
                      // second time.
                      mFile  = null;
	        }
	        if (mState == UpdateState.EndRegionTransfer) {
	            return CommandResult.COMMAND_SEND_OK;
	        }
	            
	        break failed;
	      }

	      // apiResult is still COMMAND_SEND_OK on every path into this block.
	      if (apiResult == CommandResult.COMMAND_SEND_OK) {
	          if (!sysMode) {
	              // Continue receive to see further if we recognize the actual status
	              apiResult = mProductRequestCommand.parseResponse(packetId, apiResultCode, payload);
	          }
	          if (   (apiResult == CommandResult.COMMAND_SEND_OK)
	              && (sysMode || mProductRequestCommand.hasProductName())) {
	              
	              // The "GHUD BB2" string is tested first because it contains the shorter "GHUD
	              // BB" string, so a BB2 device would otherwise take the recovery branch.
	              if (mProductRequestCommand.getProductName().contains("GHUD BB2")) {
	                  if (mLogger != null) {
	                      mLogger.infoWithTag(TAG, ".processResponse(): HUD is in SYSBB2 mode (firmware update mode)");
	                  }
	                  // The primary file serves the normal update mode, and the backup file serves
	                  // recovery mode. A name matching neither string falls through to Error.
	                  mActiveFilePath = mPrimaryFilePath;
	                  mState = UpdateState.StartRegionTransfer;
	                  return CommandResult.COMMAND_SEND_OK;
	              } else if (mProductRequestCommand.getProductName().contains("GHUD BB")) {
	                  if (mLogger != null) {
	                      mLogger.infoWithTag(TAG, ".processResponse(): HUD is in SYSBB mode (firmware update recovery)");
	                  }
	                  if (mBackupFilePath != null) {
	                      mActiveFilePath = mBackupFilePath;
	                      mState = UpdateState.StartRegionTransfer;
	                      return CommandResult.COMMAND_SEND_OK;
	                  } else {
	                      if (mLogger != null) {
	                          mLogger.warnWithTag(TAG, ".processResponse(): Epic FAIL: HUD is in backup mode and the backup firmware file is not available");
	                      }
	                      mState = UpdateState.Error;
	                      return CommandResult.COMMAND_RECEIVE_FAIL_PARSING_RESPONSE;
	                  }
	              }
	          }
	      }
	    }
	  
	    // Shared by every break failed, by a failed second parse and by an unmatched name. The
	    // state becomes Error for good, and an open file is closed.
	    if (mLogger != null) {
	        mLogger.warnWithTag(TAG, ".processResponse(): Going in Error state!");
	    }
	    mState = UpdateState.Error;
	    if (mFile != null) {
	        try {
	            mFile.close();
	        } catch (java.io.IOException ioex) {
	        }
	        mFile  = null;
	    }

	    return CommandResult.COMMAND_RECEIVE_FAIL_PARSING_RESPONSE;
	}
	
	/**
	 * Returns the category of this command sent.
	 *
	 * @return the category of this command.
	 */
	@Override
	public final int getCategory() {
	    // Categories follow the packet encode builds in the same state. States that send nothing
	    // report 0.
	    switch (mState) {
	      case None:              return mProductRequestCommand.getCategory();
	      case SecBb:             return 5462;
	      case SecBbConfirm:      return mProductRequestCommand.getCategory();
	      case StartRegionTransfer: return 75;
	      case XmitPkt:           return 36;
	      case EndRegionTransfer: return 45;
		default:
			return 0;
	    }
	}

	/**
	 * Gets the payload size of this command.
	 *
	 * @return The size of the payload this command has to send.
	 */
	@Override
	public final int getPayloadSize() {
	    // Sizes match what encode writes: 8 for the two SecBb words, 2 for the region start and
	    // end, and 4 + data for a packet.
	    switch (mState) {
	        case None:              return mProductRequestCommand.getPayloadSize();
	        case SecBb:             return 8;
	        case SecBbConfirm:      return mProductRequestCommand.getPayloadSize();
	        case StartRegionTransfer:return 2;
	        case WaitRegionStatusMessage:return 0;
	        case FileTransfer:     return 0;
	        case XmitPkt:           return (4 + mPacket.length);
	        case EndRegionTransfer: return 2;
		default:
			return 0;
	    }
	}
	
	// Returns the expected length of the response data for the current state.
	@Override
	public final int getResponseLength() {
	    // The region start and end expect up to 5000; SecBb, XmitPkt, Done and Error fall through
	    // to -2.
	    switch (mState) {
	        case None: return mProductRequestCommand.getResponseLength();
	        case SecBbConfirm: return mProductRequestCommand.getResponseLength();
	        case StartRegionTransfer:
	        case EndRegionTransfer: return 5000;
	        case WaitRegionStatusMessage:
	        case FileTransfer:     return 0;
		default:
			return -2;
	    }
	}

    @Override
    public final boolean  matches(Command command) {
            // No other command counts as a match, not even another FirmwareUpdateCommand.
            return false;
    }

    @Override
    public String   toString() {
        String description = "";
        // A null state is reported the same way as None.
        if ((mState == null) || (UpdateState.None == mState)) {
            description += "[FirmwareUpdateCommand] - State[None]";
        } else {
            description += "[FirmwareUpdateCommand] - State[" + mState.toString() + "]";
        }
        return description;
    }
    
	/**
	 * 248 data bytes plus the 4-byte offset make a payload of 252. The TransmitPacket buffer holds
	 * exactly 248 bytes, so a larger value would overflow it.
	 */
	private static final int MAX_PKT_SIZE = 248;

	/**
	 * Bytes per file read, equal to the ChunkBuffer capacity; readChunk falls back to the capacity
	 * if this is larger.
	 */
	private static final int DATA_SIZE = 254;

	private   UpdateState        mState = UpdateState.None;
	private   long               mStartTime;
	private   int                mNextReportTime;
	private   int                mLastPercent;
	private   ProductRequestCommand   mProductRequestCommand = new ProductRequestCommand();
	private   RandomAccessFile   mFile;
	/**
	 * Byte count outside all-0xFF chunks, from computeFileLength, or -1 when it threw. It stays 0
	 * until the file is opened.
	 */
	private   long               mFileLength;
	private   ReadStatus         mReadStatus;
	private   int                mBytesTransferred;
	private MessageLogger mLogger;
	private        ChunkBuffer      mChunk;
	/**
	 * mChunkOffset is the index of the next unsent byte in mChunk.data and must survive between
	 * calls while a chunk is split across packets; mChunkLength is the size of the current copy.
	 */
	private        int              mChunkLength;
	private        int              mChunkOffset;
	private        TransmitPacket   mPacket;
	/**
	 * Chosen from the product name; null until then.
	 */
	private        String           mActiveFilePath;
	private        String           mPrimaryFilePath;
	private        String           mBackupFilePath;


	/**
	 * Reads the whole file from the start through readChunk, summing the bytes outside all-0xFF
	 * chunks, then seeks back to the saved position. Example: a 1000-byte file whose second
	 * 254-byte chunk is all 0xFF sums 254 + 254 + 238 = 746.
	 */
	private long computeFileLength(RandomAccessFile file) throws IOException, FirmwareUpdateException {
        ChunkBuffer chunk = new ChunkBuffer();
        ReadStatus rs;
        chunk.length = 0;
        chunk.offset = 0;
        long savePosition = file.getFilePointer();
        file.seek(0);
        long fileSize = 0;
        do {
            rs = readChunk(file, chunk, (short)DATA_SIZE);
            if(rs != ReadStatus.READ_OK){
                break;
            }
            fileSize += chunk.length;

        } while ((file.getFilePointer()) < file.length());

        if (rs == ReadStatus.READ_ERR) {
            throw new FirmwareUpdateException("PS_FILE_CKSM_ERR", mLogger);
        } else if (rs == ReadStatus.READ_EOF_ERR) {
            throw new FirmwareUpdateException("PS_FILE_EOF_ERR", mLogger);
        } else if ((rs != ReadStatus.READ_EOF) && ((file.getFilePointer()) < file.length())) {
            fileSize = 0;     // file not read completely
        }

        file.seek(savePosition);

        return fileSize;
    }

	// Reads the next chunk, skipping chunks that are entirely erased (0xFF).
	private static ReadStatus readChunk(RandomAccessFile file, ChunkBuffer chunk, short len) throws IOException {
        // The offset is taken before each read, so it gives the file position of data[0]. The loop
        // retries until a chunk holds a byte other than 0xFF, or until the read returns nothing;
        // it then returns READ_EOF with length holding read's result, -1 at end of file.
        ReadStatus result;
        ByteBuffer blankChunk = ByteBuffer.allocate(chunk.data.capacity());
        if (DATA_SIZE > chunk.data.capacity()) {
            len = (short) chunk.data.capacity();
        }
        do {
            chunk.offset = file.getFilePointer();
            chunk.length = file.read(chunk.data.array(), 0, len);
            if(chunk.length > 0){
                for (int i = 0; i < chunk.length; i++)
                    blankChunk.put(i, (byte)0xFF);

                // compareTo returns 0 only when both views hold the same bytes, so 0 means every
                // byte read was 0xFF. Only chunk.length bytes are compared, so a short last chunk
                // works too.
                if(ByteBuffer.wrap(blankChunk.array(), 0, chunk.length).compareTo(ByteBuffer.wrap(chunk.data.array(), 0, chunk.length)) == 0)
                    result = ReadStatus.READ_ALL_ERASE;
                else
                    result = ReadStatus.READ_OK;
            }
            else result = ReadStatus.READ_EOF;
        } while(result == ReadStatus.READ_ALL_ERASE);

        return result;
   }
	
	}
