/*
 * Keeps named integer settings in a static table and copies them to and from one record of a MIDP
 * record store, holding a count followed by that many name and value pairs. set and get only touch
 * the table, so a change is kept only if save runs after it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public class Preferences {

	public static final String STORE = "SpinFunPrefs";
	public static Hashtable values = new Hashtable();

	//false when nothing is stored yet
	public static boolean load(){
		// Clearing first means a missing or unreadable store leaves the table empty, so every get
		// then returns 0.
		values.clear();
		try {
			// With create set to false this throws when nothing has been saved yet, which lands in
			// the catch and returns false.
			RecordStore store = RecordStore.openRecordStore(STORE, false);
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int n = in.readInt(); n > 0; n--){
					values.put(in.readUTF(), new Integer(in.readInt()));
				}
			} finally {
				store.closeRecordStore();
			}
			return true;
		} catch (Exception e){
			return false;
		}
	}

	public static int get(String name){
		Integer value = (Integer) values.get(name);
		return value == null ? 0 : value.intValue();
	}

	public static void set(String name, int value){
		values.put(name, new Integer(value));
	}

	public static void save(){
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(values.size());
			for (Enumeration e = values.keys(); e.hasMoreElements();){
				String name = (String) e.nextElement();
				out.writeUTF(name);
				out.writeInt(get(name));
			}
			byte [] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// A new store has no record, so the first save adds the one that becomes record 1, the
			// record load reads; later saves overwrite it. Failures are dropped without notice.
			if (store.getNumRecords() == 0){
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e){
		}
	}

}
