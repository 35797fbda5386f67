/*
 * Reads a BluetoothConnection's input stream and assembles frames in the owner's shared buffer,
 * then hands each complete frame over under the owner's lock. All frame state lives in owner
 * fields shared with the connection. A frame is complete once it holds frameLength + 6 bytes. Its
 * first two bytes must map through HexUtils.toHexChar to 'A' and 'F', and bytes 2 and 3 give
 * frameLength. A read error or end of stream closes the owner and ends the thread.
 */
package com.rentevan.pos.library.bluetooth;

import com.rentevan.pos.library.util.HexUtils;

import java.io.IOException;

final class SocketReadThread extends Thread {
	private static final int BUFFER_SIZE = 1024;
	
	private static final int HEADER_STATE = 1;
	private static final int BODY_STATE = 2;
	
	private BluetoothConnection owner;
	
	private byte[] readBuffer = new byte[BUFFER_SIZE];
	
	
	public SocketReadThread(BluetoothConnection owner) {
		this.owner = owner;
		this.setPriority(Thread.MAX_PRIORITY);
	}

	
	@Override
	public final void run() {
		// Resets the owner's frame state on each start so a new reader never resumes a partial
		// frame.
		this.owner.receiveThreadRunning = true;
		this.owner.bufDataSize = 0;
		this.owner.frameOffset = 0;
		this.owner.frameLength = 0;
		receiveLoop:
		while (this.owner.connected && this.owner.receiveThreadRunning) {
			try {
				// the connection state is checked again only after a complete frame
				while (true) {
					HexUtils.logDebug("BlueSocket", "starting receive data...");
					int len = this.owner.inputStream.read(this.readBuffer, 0, BUFFER_SIZE);
					// End of stream becomes an IOException so it takes the same shutdown path as a
					// read error.
					if (len < 0) {
						throw new IOException("end of stream");
					}
					HexUtils.logDebug("BlueSocket", "len::"+len+">>>miBufDataSite::"+this.owner.bufDataSize);
					// Bytes are stored only while bufDataSize is 0; otherwise the data just read
					// is not appended and the loop reads again.
					if (len > 0 && this.owner.bufDataSize == 0) {
						this.owner.frameOffset += len;
						// Grows the static size and the buffer by BUFFER_SIZE, keeping existing
						// bytes: size 1024, offset 900, read 300 gives offset 1200, so size
						// becomes 2048.
						if (this.owner.frameOffset > BluetoothConnection.size) {
							int bufferSize = BluetoothConnection.size;
							byte[] tmp = new byte[bufferSize];
							System.arraycopy(this.owner.buffer, 0, tmp, 0, BluetoothConnection.size);
							BluetoothConnection.size += BUFFER_SIZE;
							this.owner.buffer = new byte[BluetoothConnection.size];
							System.arraycopy(tmp, 0, this.owner.buffer, 0, bufferSize);
						}
						System.arraycopy(this.readBuffer, 0, this.owner.buffer, this.owner.frameOffset-len, len);
						// Nothing is parsed below 5 buffered bytes, and the header is read only
						// while frameLength is still 0.
						if (this.owner.frameOffset >= 5) {
							if (this.owner.frameLength == 0) {
								byte header1 = this.owner.buffer[0];
								byte header2 = this.owner.buffer[1];
								char headerChar1 = HexUtils.toHexChar(header1);
								char headerChar2 = HexUtils.toHexChar(header2);
								if (headerChar1 == 'A' && headerChar2 == 'F') {
									byte lengthHigh = this.owner.buffer[2];
									byte lengthLow = this.owner.buffer[3];
									HexUtils.logDebug("BlueSocket", "lenH::"+(int) HexUtils.toHexChar(lengthHigh)+">>>lenL::"+(int) HexUtils.toHexChar(lengthLow));
									// If toHexChar yields 0 for byte 2 and 10 for byte 3,
									// frameLength is 10 and the frame completes at 16 bytes.
									this.owner.frameLength = (HexUtils.toHexChar(lengthHigh) << 8) + HexUtils.toHexChar(lengthLow);
									HexUtils.logDebug("BlueSocket", "dataLen::"+this.owner.frameLength); // 可能是一条命令的总字节数
									
									if (this.owner.frameOffset >= this.owner.frameLength+6) {
										this.owner.responseComplete = true;
									}
									else {
										this.owner.responseComplete = false;
									}
								}
								else {
									// A wrong header discards everything buffered; the next read
									// is written from offset 0.
									this.owner.frameLength = 0;
									this.owner.frameOffset = 0;
								}
							}
							
							// Completeness just found by the header check proceeds; an unknown
							// length or too few bytes reads more; a length from an earlier read
							// that is now met proceeds.
							if (this.owner.responseComplete) {
								this.owner.responseComplete = false;
							}
							else if (this.owner.frameLength == 0 || this.owner.frameOffset < this.owner.frameLength + 6) {
								continue;
							}
							else {
								this.owner.frameLength = 0;
							}
							
							owner.acquireLock((byte) 3);
							
							owner.receivedBytes += owner.frameOffset;
							
							if (this.owner.buffer != null) {
								HexUtils.logDebug("BlueSocket", "iReadCnt::"+this.owner.frameOffset);
								// The count can include bytes beyond frameLength + 6 from the same
								// read.
								this.owner.bufDataSize = this.owner.frameOffset;
								this.owner.frameOffset = 0;
								this.owner.frameLength = 0;
								// 通知监听接口，收到了一条完整的数据
								owner.releaseLock((byte) 4);
							}
							continue receiveLoop;
						}
					}
				}
			}
            catch (IOException e) {
            	HexUtils.logError("BlueSocket", "IOException e"+e.toString());
				// Either way the owner is closed and listener, connected and receiveThreadRunning
				// are cleared.
				if (owner.listener != null && !this.owner.closing) {
					ConnectionListener listener = this.owner.listener;
					owner.close();
										owner.listener = null;
					owner.connected = false;
					this.owner.receiveThreadRunning = false;
					return;
				}
				owner.close();
								owner.listener = null;
				owner.connected = false;
				
				this.owner.receiveThreadRunning = false;
            }
			break;
		}
	}
	
	
	/**
	 * Same header check as in run: sets frameLength and responseComplete, or resets the frame on a
	 * mismatch.
	 */
	private void parseHeader() {
		byte header1 = this.owner.buffer[0];
		byte header2 = this.owner.buffer[1];
		if (HexUtils.toHexChar(header1) == 'A' && HexUtils.toHexChar(header2) == 'F') {
			byte lengthHigh = this.owner.buffer[2];
			byte lengthLow = this.owner.buffer[3];
			HexUtils.logDebug("BlueSocket", "lenH::"+(int) HexUtils.toHexChar(lengthHigh)+">>>lenL::"+(int) HexUtils.toHexChar(lengthLow));
			this.owner.frameLength = (HexUtils.toHexChar(lengthHigh) << 8) + HexUtils.toHexChar(lengthLow);
			HexUtils.logDebug("BlueSocket", "dataLen::"+this.owner.frameLength);
			if (this.owner.frameOffset >= this.owner.frameLength+6) {
				this.owner.responseComplete = true;
				return;
			}
			this.owner.responseComplete = false;
			return;
		}
		this.owner.frameLength = 0;
		this.owner.frameOffset = 0;
	}

}
