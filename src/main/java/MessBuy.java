import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The purchase prompt that Game.youxishoufei shows every frame until the game is paid for. Buying
 * sends one SMS; only a send that returns marks the game as paid and stores the flag.
 */
public class MessBuy {
	static int MessDalogID = 0;
	// message lines by MessDalogID; 0 is the purchase prompt
	static String[][] MessText = { { "购买完整游戏", "需发送一条短信", "确定购买吗?" } };

	public static void MessageMoney() {
		Game.clearRect(Game.g2, 0);
		String[] text = MessText[MessDalogID];
		for (int i = 0; i < text.length; i++) {
			Game.renderText(text[i], -1, 120 + i * (Game.FontHeight + 4), 0xffffff, 0,
					Graphics.TOP | Graphics.LEFT);
		}
		Game.drawFooterText("购买", "返回");
		if ((Game.s_iKeyUsed & 16416) != 0 || (Game.s_iKeyUsed & 32768) != 0) {
			try {
				MessageConnection conn = (MessageConnection) Connector.open("sms://10660000");
				try {
					TextMessage msg = (TextMessage) conn
							.newMessage(MessageConnection.TEXT_MESSAGE);
					msg.setPayloadText("MMKPBa");
					conn.send(msg);
					// Only a sent message pays; a refused one leaves the prompt up.
					Game.youxishoufei = true;
					Game.saveGame();
				} finally {
					conn.close();
				}
			} catch (Exception e) {
			}
		} else if ((Game.s_iKeyUsed & 65536) != 0) {
			Game.GameState = 11;
		}
	}
}
