/*
 * Relays request and reply packets between one local socket and a RelayServer, one exchange at a
 * time. run() buffers one complete packet from the socket and takes the server's semaphore. It
 * sends the bytes tagged with a time-based request ID and a random ID. It then waits on the same
 * semaphore for a session whose reply JSON carries that random ID, decodes it and writes it back
 * to the socket. Because this task already holds a permit while waiting, a reply can only be
 * picked up once another permit becomes available. Any failure ends the loop, after which the
 * socket is shut down and closed.
 */
package app.elmelia;

import android.util.Base64;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class PacketRelay implements Runnable {
    public final RelayServer server;
    public final Socket socket;
    public final String sessionId;

    public PacketRelay(RelayServer server, Socket socket, String sessionId) {
        this.server = server;
        this.socket = socket;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        RelayServer.RelayState okState = RelayServer.RelayState.OK;
        RelayServer private_server = this.server;
        Socket private_socket = this.socket;
        // Both buffers are 65536 bytes. A packet whose header plus body would not fit packetBuffer
        // is rejected rather than overflowing it.
        byte[] receiveBuffer = new byte[65536];
        byte[] packetBuffer = new byte[65536];
        Random rand = new Random();
        String requestId = "";
        int randomId = 0;

        while (true) {
            int bytesProcessed = 0;
            RelayServer.RelayPacket packet = null;
            boolean isError = false;

            // Read from the app until the packet header (64 bytes) and its body are buffered
            try {
                while (true) {
                    // read returns -1 at end of stream, which leaves this read loop.
                    int bytesRead = private_socket.getInputStream().read(receiveBuffer);
                    if (bytesRead < 0) {
                        break;
                    }
                    String.format("processPacketUSACMC::run receive from app (1) proc_size=%d, read_size=%d", bytesProcessed, bytesRead);
                    // Bounds check before the copy. Example: with 65000 bytes buffered, a
                    // 1000-byte read exceeds the 536 bytes left and ends the relay.
                    if (bytesRead > packetBuffer.length - bytesProcessed) {
                        isError = true;
                        break;
                    }
                    System.arraycopy(receiveBuffer, 0, packetBuffer, bytesProcessed, bytesRead);
                    bytesProcessed += bytesRead;

                    if (packet == null) {
                        // Parsing is retried after each read until it yields a packet. Once a
                        // packet exists, later reads only add body bytes.
                        packet = RelayServer.parse(private_server, packetBuffer, bytesProcessed);
                    }
                    if (packet == null) {
                        continue;
                    }
                    if (packet.headerLength != 64) {
                        isError = true;
                        break;
                    }
                    // bodyLength may be at most 65536 - 64 = 65472, so header and body together
                    // fit the buffer.
                    if (packet.bodyLength < 0 || packet.bodyLength > packetBuffer.length - packet.headerLength) {
                        isError = true;
                        break;
                    }
                    // Stops once header plus body are buffered. Any extra bytes read in the same
                    // chunk are still counted in bytesProcessed and sent with the request.
                    if (packet.headerLength + packet.bodyLength <= bytesProcessed) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
                isError = true;
            }

            if (isError || private_socket.isClosed() || packet == null) {
                break;
            }

            // Forward the request to the app server
            boolean acquired = false;
            try {
                // Waits up to 2500 ms for a permit. Because && short-circuits, connected is read
                // only after the permit is taken. state is reset to OK so that a stale state does
                // not abort the new wait.
                if ((acquired = private_server.semaphore.tryAcquire(2500L, TimeUnit.MILLISECONDS)) && private_server.connected) {
                    private_server.state = okState;

                    byte[] requestPayload = new byte[bytesProcessed];
                    System.arraycopy(packetBuffer, 0, requestPayload, 0, bytesProcessed);
                    // The reply is matched on randomId. A failure report is matched on requestId,
                    // which is the current time in milliseconds.
                    requestId = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    randomId = rand.nextInt();

                    RelayServer.sendRequest(private_server, requestId, sessionId, randomId, requestPayload);
                } else {
                    isError = true;
                }
            } catch (InterruptedException e) {
                e.getMessage();
                isError = true;
            }

            if (isError) {
                // The permit is returned only if it was actually taken, so a timed-out tryAcquire
                // does not add one.
                if (acquired) {
                    private_server.semaphore.release();
                }
                break;
            }

            // Wait for the matching reply, at most six semaphore timeouts
            byte[] downstreamResponsePayload = null;
            boolean replied = false;
            // Six waits of 2500 ms bound the wait to about 15 s. A timed-out wait simply tries
            // again.
            for (int attempt = 0; attempt < 6; attempt++) {
                try {
                    if (!private_server.semaphore.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                        continue;
                    }

                    RelayServer.RelayState state = private_server.state;
                    // Any state other than OK, set while waiting, aborts the relay.
                    if (state != okState) {
                        Objects.toString(state);
                        isError = true;
                        break;
                    }

                    Iterator iterator = RelayServer.getSessions(private_server).iterator();
                    while (iterator.hasNext()) {
                        RelayServer.RelaySession session = (RelayServer.RelaySession) iterator.next();
                        String sessionRequestId = session.requestId;
                        Boolean success;
                        // The app server reported a failure for this request
                        if (sessionRequestId != null && sessionRequestId.equals(requestId)
                                && (success = session.success) != null && !success) {
                            isError = true;
                            break;
                        }
                        // Sessions already marked as success or failure are not searched for
                        // replies.
                        if (session.success != null) {
                            continue;
                        }
                        RelayServer.RelayReply reply = session.reply;
                        if (reply == null) {
                            continue;
                        }
                        String body = reply.body;
                        if (body == null) {
                            continue;
                        }

                        // Decode response payload into ReplyPayload obj.
                        RelayServer.ReplyPayload replyPayload = new RelayServer.ReplyPayload();
                        try {
                            JSONObject private_jsonObject = new JSONObject(body);
                            if (private_jsonObject.has("id")) {
                                replyPayload.id = private_jsonObject.getInt("id");
                            }
                            if (private_jsonObject.has("data")) {
                                replyPayload.data = private_jsonObject.getString("data");
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                            // Malformed JSON skips this session instead of ending the relay.
                            replyPayload = null;
                        }

                        // Replies tagged with another exchange's id are skipped.
                        if (replyPayload == null || replyPayload.id != randomId) {
                            continue;
                        }

                        // data must be Base64 without line wraps. bytesProcessed now holds the
                        // reply length used by the write below.
                        downstreamResponsePayload = Base64.decode(replyPayload.data, Base64.NO_WRAP);
                        bytesProcessed = downstreamResponsePayload.length;
                        packet = RelayServer.parse(private_server, downstreamResponsePayload, bytesProcessed);
                        replied = true;
                        break;
                    }
                    if (isError || replied) {
                        break;
                    }
                } catch (InterruptedException e) {
                    isError = true;
                    break;
                }
            }

            if (!replied) {
                isError = true;
            }

            if (isError) {
                private_server.semaphore.release();
                break;
            }

            // A reply that parse cannot read ends the relay without writing anything back.
            if (packet == null) {
                private_server.semaphore.release();
                break;
            }

            try {
                OutputStream private_outputStream = private_socket.getOutputStream();
                byte[] to_reply = new byte[bytesProcessed];
                System.arraycopy(downstreamResponsePayload, 0, to_reply, 0, bytesProcessed);
                private_outputStream.write(to_reply);
            } catch (Exception e) {
                e.getMessage();
                break;
            }

            // The permit is released only after a successful write, letting the next exchange
            // start. The loop continues only while the socket is open in both directions.
            if (!private_socket.isClosed() && !private_socket.isInputShutdown() && !private_socket.isOutputShutdown()) {
                private_server.semaphore.release();
                continue;
            }
            break;
        }

        try {
            // Each shutdown step has its own try, so a failure in one does not skip closing the
            // socket.
            if (!private_socket.isInputShutdown()) {
                private_socket.shutdownInput();
            }
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            if (!private_socket.isOutputShutdown()) {
                private_socket.shutdownOutput();
            }
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            if (!private_socket.isClosed()) {
                private_socket.close();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
