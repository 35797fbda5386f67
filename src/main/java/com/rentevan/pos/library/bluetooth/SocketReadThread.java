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
		this.owner.receiving = true;
		this.owner.bufferedLength = 0;
		this.owner.readIndex = 0;
		this.owner.writeIndex = 0;
		receiveLoop:
		while (this.owner.connected && this.owner.receiving) {
			try {
				// the connection state is checked again only after a complete frame
				while (true) {
					HexUtils.logDebug("BlueSocket", "starting receive data...");
					int len = this.owner.inputStream.read(this.readBuffer, 0, BUFFER_SIZE);
					HexUtils.logDebug("BlueSocket", "len::"+len+">>>miBufDataSite::"+this.owner.bufferedLength);
					if (len > 0 && this.owner.bufferedLength == 0) {
						this.owner.readIndex += len;
						if (this.owner.readIndex > BluetoothConnection.bufferSize) {
							int bufferSize = BluetoothConnection.bufferSize;
							byte[] tmp = new byte[bufferSize];
							System.arraycopy(this.owner.receiveBuffer, 0, tmp, 0, BluetoothConnection.bufferSize);
							BluetoothConnection.bufferSize += BUFFER_SIZE;
							this.owner.receiveBuffer = new byte[BluetoothConnection.bufferSize];
							System.arraycopy(tmp, 0, this.owner.receiveBuffer, 0, bufferSize);
						}
						System.arraycopy(this.readBuffer, 0, this.owner.receiveBuffer, this.owner.readIndex-len, len);
						if (this.owner.readIndex >= 5) {
							if (this.owner.writeIndex == 0) {
								byte b1 = this.owner.receiveBuffer[0];
								byte b2 = this.owner.receiveBuffer[1];
								char c1 = HexUtils.toHexChar(b1);
								char c2 = HexUtils.toHexChar(b2);
								if (c1 == 'A' && c2 == 'F') {
									byte b3 = this.owner.receiveBuffer[2];
									byte b4 = this.owner.receiveBuffer[3];
									HexUtils.logDebug("BlueSocket", "lenH::"+(int) HexUtils.toHexChar(b3)+">>>lenL::"+(int) HexUtils.toHexChar(b4));
									this.owner.writeIndex = (HexUtils.toHexChar(b3) << 8) + HexUtils.toHexChar(b4);
									HexUtils.logDebug("BlueSocket", "dataLen::"+this.owner.writeIndex); // 可能是一条命令的总字节数
									
									if (this.owner.readIndex >= this.owner.writeIndex+6) {
										this.owner.sending = true;
									}
									else {
										this.owner.sending = false;
									}
								}
								else {
									this.owner.writeIndex = 0;
									this.owner.readIndex = 0;
								}
							}
							
							if (this.owner.sending) {
								this.owner.sending = false;
							}
							else if (this.owner.writeIndex == 0 || this.owner.readIndex < this.owner.writeIndex + 6) {
								continue;
							}
							else {
								this.owner.writeIndex = 0;
							}
							
							owner.notifyConnChangedEx((byte) 3);
							
							owner.bytesReceived += owner.readIndex;
							
							if (this.owner.receiveBuffer != null) {
								HexUtils.logDebug("BlueSocket", "iReadCnt::"+this.owner.readIndex);
								this.owner.bufferedLength = this.owner.readIndex;
								this.owner.readIndex = 0;
								this.owner.writeIndex = 0;
								// 通知监听接口，收到了一条完整的数据
								owner.notifyConnChangedEx((byte) 4);
							}
							continue receiveLoop;
						}
					}
				}
			}
            catch (IOException e) {
            	HexUtils.logError("BlueSocket", "IOException e"+e.toString());
				if (owner.listener != null && !this.owner.closing) {
					ConnectionListener listener = this.owner.listener;
					owner.Close(null);
					owner.conListener = null;
					owner.listener = null;
					owner.connected = false;
					this.owner.receiving = false;
					return;
				}
				owner.Close(null);
				owner.conListener = null;
				owner.listener = null;
				owner.connected = false;
				
				this.owner.receiving = false;
            }
			break;
		}
	}
	
	
	private void parseHeader() {
		byte b1 = this.owner.receiveBuffer[0];
		byte b2 = this.owner.receiveBuffer[1];
		if (HexUtils.toHexChar(b1) == 'A' && HexUtils.toHexChar(b2) == 'F') {
			byte b3 = this.owner.receiveBuffer[2];
			byte b4 = this.owner.receiveBuffer[3];
			HexUtils.logDebug("BlueSocket", "lenH::"+(int) HexUtils.toHexChar(b3)+">>>lenL::"+(int) HexUtils.toHexChar(b4));
			this.owner.writeIndex = (HexUtils.toHexChar(b3) << 8) + HexUtils.toHexChar(b4);
			HexUtils.logDebug("BlueSocket", "dataLen::"+this.owner.writeIndex);
			if (this.owner.readIndex >= this.owner.writeIndex+6) {
				this.owner.sending = true;
				return;
			}
			this.owner.sending = false;
			return;
		}
		this.owner.writeIndex = 0;
		this.owner.readIndex = 0;
	}

}
