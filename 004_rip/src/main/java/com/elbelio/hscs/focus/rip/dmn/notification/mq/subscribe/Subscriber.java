/*
 * Consumes change notification messages from the message queue and forwards those that update a
 * known storage entity to the upper-layer listener service. start looks up the broker for the
 * configured environment, opens a subscribing connection, binds a fresh queue to the exchange and
 * registers a consumer. stop aborts that channel and connection. Each delivery is parsed from JSON
 * and matched by storage device ID against the record keeper. It is dispatched only when that
 * record yields an updated message. The same record keeper backs the public lookup and removal
 * methods at the end.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.mq.subscribe;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.MqEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.base.MqInfoAccessor;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.base.MqServerInfo;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.broker.MqConnection;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.broker.MqConnectionFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ChangeNotificationMessage;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.record.CnmRecordInfo;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.record.CnmRecordKeeper;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerService;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang.exception.ExceptionUtils;

public class Subscriber {

	private static final ICnLogger logger = CnLoggerFactory.getLogger(Subscriber.class);
	
	private RipManagerContext context;
	private Channel channel;
	private Connection connection;
	
	/**
	 * Holds the per-device records that decide whether a delivery is dispatched; the consumer
	 * callback and the removal and lookup methods all use this one instance.
	 */
	private CnmRecordKeeper recorder;

	public Subscriber(RipManagerContext context) {
		this.context = context;
	
		this.recorder = new CnmRecordKeeper(this.context);
	}

	/**
	 * Any failure in the broker lookup, connection or queue setup is thrown before a consumer
	 * exists. The connection and channel fields are set as soon as they are opened, so stop can
	 * abort them even if a later step throws.
	 */
	public void start() throws IOException, GeneralSecurityException, TimeoutException, RipException {

		MqEnv env = context.getEnv().getMqEnv();
		
		MqServerInfo mq = new MqInfoAccessor(context.getDbCtrl()).getCorrespondingMqServerInfo(env);
		
		MqConnection connection = MqConnectionFactory.createSubscribingConnection(mq, env);
		this.connection = connection.getConnection();
		this.channel = connection.getChannel();
		
		// queueDeclare with no arguments creates a server-named, exclusive, auto-deleting queue,
		// so each start gets its own queue that the broker removes with its connection; it is
		// bound with an empty routing key.
		String queueName = channel.queueDeclare().getQueue();
		channel.queueBind(queueName, env.getMqExchange(), "");
		
		// Passed as autoAck, so deliveries stay unacknowledged until handleDelivery acks them. It
		// is reused as the multiple flag of basicAck, so only the current delivery tag is
		// acknowledged.
		final boolean basicAck = false;
		channel.basicConsume(queueName, basicAck, new DefaultConsumer(channel) {

			@Override
			public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties prop, byte[] body) throws IOException {
				String METHOD_NAME = "handleDelivery";
				// The body is decoded only for the log line; parsing below works on the raw bytes.
				String message = new String(body, "UTF-8");
				Object[] logParam = { "message=" + message };
				logger.beginMethod(METHOD_NAME, logParam);

				try {
					ChangeNotificationMessage receiveMessage = ChangeNotificationMessage.createInstanceFromJson(body);

					CnmRecordInfo receiveInfo = recorder.readStorageEntity(receiveMessage.getStorageDeviceId());

					// exist storageEntity
					ChangeNotificationMessage newMessage = null;
					if (receiveInfo != null) {
						// A null result from updateCNMessageId means nothing is dispatched.
						// newMessage is only non-null when receiveInfo is non-null, so the
						// dispatch below reads from a present record.
						newMessage = receiveInfo.updateCNMessageId(receiveMessage);
					}
					// info was updated
					if (newMessage != null) {
						UpperPackageClassListenerService.perform(receiveInfo.getStorageEntity(), newMessage);
					}
				} catch (Throwable t) {
					LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(t));
					logger.put(METHOD_NAME, msg);
				} finally {
					logger.endMethod(METHOD_NAME);
					// Acknowledging in finally means a delivery is acked even after a failure, so
					// the broker does not redeliver it.
					Subscriber.this.channel.basicAck(envelope.getDeliveryTag(), basicAck);
				}
			}
		});
	}

	/**
	 * Abort closes the channel and its connection without throwing on already closed ones; before
	 * start the channel is null and nothing happens.
	 */
	public void stop() throws IOException {
		if (channel != null) {
			channel.abort();
		}
		if (connection != null) {
			connection.abort();
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	// [syslog]Methods for delete saved storage device info
	//////////////////////////////////////////////////////////////////////
	public void removeStorageReceiveInformation(String storageDeviceId) {
		// Removal and lookup act on the same recorder that the consumer callback reads.
		recorder.removeStorageEntity(storageDeviceId);
	}

	public boolean isExistStorageReceiveInformation(String storageDeviceId) {
		return recorder.isExistStorageEntity(storageDeviceId);
	}
}
