/*
 * Runs a firmware update on its own thread: it reads the file at filePath, drops the first 45056
 * bytes and sends the rest to controller.mBlueManager. The order is a size announcement, then
 * 800-byte blocks with a smaller final block, then a SHA-256 hash of the sent bytes. After each
 * device call, the "0000" entry of the returned map is checked, and "0001" or "0002" ends the run
 * with message 1072 or 1075. controller.isTransfering is set at the start and cleared on every
 * exit. Progress goes to dealUpdateFirmwareProgress, and a successful run ends by posting
 * CAFSwipeController$8$1 to mHandler.
 */
package com.rentevan.pos.library.inter;

import com.rentevan.pos.library.util.DigestUtil;
import com.rentevan.pos.library.util.HexUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

class CAFSwipeController$8
        implements Runnable {

    CAFSwipeController$8(CAFSwipeController controller, String filePath) {
        this.controller = controller;
        this.filePath = filePath;
    }

    public void run() {
        // Used only for the total-duration log near the end.
        long updateFirmwareStartTime = System.currentTimeMillis();
        // Set before any I/O, and every return path below clears it again, so it spans the whole
        // update.
        controller.isTransfering = true;
        FileInputStream in = null;
        try {
            in = new FileInputStream(this.filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // An unopenable file sends 1070 and stops before any device traffic.
            controller.mHandler.sendEmptyMessage(1070);
            controller.isTransfering = false;
            return;
        }
        int available = 0;
        int fileSize = 0;
        byte[] fileData = null;
        try {
            long skip = 0L;
            // Read before skipping, so it counts the whole file; the skipped 45056 bytes are
            // subtracted from it below.
            available = in.available();
            // the first 45056 bytes of the file are not sent to the device
            skip = in.skip(45056L);
            // A short skip sends 1070 and stops without reading.
            if (skip != 45056L) {
                controller.mHandler.sendEmptyMessage(1070);
                controller.isTransfering = false;
                return;
            }
            fileData = new byte[available - 45056];
            // This is a single read call, and its return value becomes fileSize, the length used
            // for prepareUpdate, the block split and progress.
            fileSize = in.read(fileData);
            // A read that returns fewer than available minus 45056 bytes sends 1070 and stops, so
            // fileData is completely filled whenever the code continues.
            if (fileSize != available - skip) {
                controller.mHandler.sendEmptyMessage(1070);
                controller.isTransfering = false;
                return;
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            controller.mHandler.sendEmptyMessage(1070);
            controller.isTransfering = false;
            return;
        } finally {
            try {
                // Runs on every path, including after the explicit close above; closing an already
                // closed FileInputStream has no effect.
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Example: fileSize 2050 gives cycle 2 and last 450, so full blocks go at offsets 0 and
        // 800 and a 450-byte block goes at 1600.
        int block = 800;
        int cycle = fileSize / block;
        int last = fileSize % block;

        HexUtils.log("CAFSwipeController", "updateFirmware block = " + block);
        HexUtils.log("CAFSwipeController", "updateFirmware fileSize = " + fileSize);
        HexUtils.log("CAFSwipeController", "updateFirmware cycle = " + cycle);
        HexUtils.log("CAFSwipeController", "updateFirmware last = " + last);

        // The device gets the total byte count before any block; any result other than "0001" or
        // "0002" lets the update continue.
        Map<String, String> result = controller.mBlueManager.prepareUpdate(fileSize);
        String resultCode = (String) result.get("0000");
        if ("0001".equals(resultCode)) {
            controller.mHandler.sendEmptyMessage(1072);
            controller.isTransfering = false;
            return;
        }
        if ("0002".equals(resultCode)) {
            controller.mHandler.sendEmptyMessage(1075);
            controller.isTransfering = false;
            return;
        }
        // One buffer is reused for all full blocks, and each pass overwrites all 800 bytes.
        byte[] cycle_block = new byte[block];

        for (int i = 0; i < cycle; i++) {
            HexUtils.log("CAFSwipeController", "updateFirmware cycle_block i = " + i);
            int offset = i * block;
            HexUtils.log("CAFSwipeController", "updateFirmware cycle_block offset = " + offset);
            System.arraycopy(fileData, offset, cycle_block, 0, block);
            HexUtils.log("CAFSwipeController", "updateFirmware needResponse = true");
            long sendFirmwareBlockStartTime = System.currentTimeMillis();
            Map<String, String> result1 = controller.mBlueManager.sendFirmwareBlock(true, offset,
                    cycle_block);
            // This static field is overwritten each pass, so it ends up holding the time of the
            // last full block only; the final partial block is not timed.
            CAFSwipeController.updatefirmware_response_time = System.currentTimeMillis() -
                    sendFirmwareBlockStartTime;
            HexUtils.log("CAFSwipeController", "updateFirmware (updatefirmware_response_time) = " +
                    CAFSwipeController.updatefirmware_response_time);
            String resultCode1 = (String) result1.get("0000");
            if ("0001".equals(resultCode1)) {
                controller.mHandler.sendEmptyMessage(1072);
                controller.isTransfering = false;
                return;
            }
            if ("0002".equals(resultCode1)) {
                controller.mHandler.sendEmptyMessage(1075);
                controller.isTransfering = false;
                return;
            }
            // The level passed to dealUpdateFirmwareProgress uses offset, the start of the block
            // just sent, against fileSize + 256, so the first block reports from 0;
            // currentProgress feeds only the log line.
            double weightITotalSize = fileSize + 256;
            double currentProgress = offset + last;
            HexUtils.log("CAFSwipeController", "level version 2 :" + HexUtils.progressOf(currentProgress,
                    weightITotalSize, 2));
            double level = HexUtils.progressOf(offset, weightITotalSize, 2);
            controller.dealUpdateFirmwareProgress(level);
        }
        // Sends the remainder, if any, at the offset right after the last full block; when
        // fileSize divides evenly by 800, nothing is sent here.
        if (last > 0) {
            int offset = cycle * block;
            HexUtils.log("CAFSwipeController", "updateFirmware last_block offset = " + (offset + last));
            byte[] last_block = new byte[last];
            System.arraycopy(fileData, offset, last_block, 0, last);
            Map<String, String> result2 = controller.mBlueManager.sendFirmwareBlock(true, offset, last_block);
            String resultCode2 = (String) result2.get("0000");
            if ("0001".equals(resultCode2)) {
                controller.mHandler.sendEmptyMessage(1072);
                controller.isTransfering = false;
                return;
            }
            if ("0002".equals(resultCode2)) {
                controller.mHandler.sendEmptyMessage(1075);
                controller.isTransfering = false;
                return;
            }
        }

        double weightTotalSize = fileSize + 256;
        double weightCurrentProgress = cycle * block + last;
        HexUtils.log("CAFSwipeController", "level version 2 :" + HexUtils.progressOf(weightCurrentProgress,
                weightTotalSize, 2));


        // The hash covers fileData, which holds exactly the bytes sent, with the skipped
        // 45056-byte header left out.
        byte[] hash = DigestUtil.digest(fileData, "SHA-256");
        String resultCode3 = (String) controller.mBlueManager.sendFirmwareHash(hash).get("0000");
        if ("0001".equals(resultCode3)) {
            controller.mHandler.sendEmptyMessage(1072);
            controller.isTransfering = false;
            return;
        }
        if ("0002".equals(resultCode3)) {
            controller.mHandler.sendEmptyMessage(1075);
            controller.isTransfering = false;
            return;
        }


        HexUtils.log("CAFSwipeController", "level version 3 :" + HexUtils.progressOf(weightCurrentProgress,
                weightTotalSize, 2));
        // The final level uses every sent byte over fileSize + 256; for 2050 bytes that is 2050
        // against 2306.
        double levelLast = HexUtils.progressOf(weightCurrentProgress, weightTotalSize, 2);

        controller.dealUpdateFirmwareProgress(levelLast);


        long updateFirmwareEndTime = System.currentTimeMillis();
        HexUtils.log("CAFSwipeController", "升级总时长为:" + (updateFirmwareEndTime -
                        updateFirmwareStartTime) / 1000L +
                "S");


        // Reached only after the hash result passes; isTransfering is cleared once the follow-up
        // is posted.
        controller.mHandler.post(new CAFSwipeController$8$1(this));
        controller.isTransfering = false;
    }

    final CAFSwipeController controller;
    final String filePath;
}
