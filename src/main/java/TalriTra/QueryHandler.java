package TalriTra;

import java.util.ArrayList;

/**
 * Receives what a parser reports about a response besides its items: counts, messages, values
 * and raw content.
 */
public interface QueryHandler extends ResponseListener {
	void onItems(ArrayList<ConnectionProperties> items);

	void onNamedValue(String name, int status, String value);

	void onWarning(int code, String desc);

	void onCount(int count);

	void onMessage(int code, String desc);

	void onDetail(int code, String desc, String detail);

	void onFlags(String name, boolean[] flags);

	void onRecordMeta(String name, String encoding, String totalBytes, String numChunks, String md5, boolean inline);

	void onBinary(byte[] name, String encoding, String totalBytes, String numChunks, boolean[] flags);

	void onText(String text);

	void onCode(int code);

	void onPair(String name, int code, String value);
}
