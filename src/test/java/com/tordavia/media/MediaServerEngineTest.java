/*
 * Four threads each call next("201") 1000 times at once while the sent requests are captured. Each
 * request is then answered with an OK reply carrying its first word, and the listener must fire
 * exactly once per request, 4000 times in total.
 */
package com.tordavia.media;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaServerEngineTest {

	@Test
	public void requestsSentFromSeveralThreadsAtOnceEachGetTheirReply() throws Exception {
		MediaServerEngine engine = new MediaServerEngine();
		// This list is synchronized because four sender threads append to it at the same time.
		List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		engine.setMsgTCE(sent::add);
		AtomicInteger answered = new AtomicInteger();
		engine.setMsListener(new IMediaServerEngineListener() {
			@Override
			public void onConnectStateChange(MediaServerConnectState cs) {
			}

			@Override
			public void onMessageReceive(MessageEventArg eventArg) {
				answered.incrementAndGet();
			}
		});
		// The pollers, the screen and the receiving thread all use the engine at once.
		List<Thread> senders = new ArrayList<Thread>();
		for (int t = 0; t < 4; t++) {
			Thread s = new Thread(() -> {
				for (int i = 0; i < 1000; i++)
					engine.next("201");
			});
			senders.add(s);
			s.start();
		}
		for (Thread s : senders)
			s.join();
		for (String request : sent)
			engine.onReceiveMessage(("OK " + request.split(" ")[0] + " AVCenter/1.0\r\n\r\n").getBytes("UTF-8"));
		assertEquals(4000, answered.get());
	}
}
