/*
 * Keeps a persistent device ID in a record store whose name the caller chooses, using the same
 * logic Stat has plus extra logging. getUnicId returns the ID in record 1, or creates and stores a
 * new one. saveUnicId adds an ID only when no equal record exists. Each of these opens the store
 * and closes it before returning, and isRecordExist relies on its caller having opened it.
 */
package com.am.ashamidlet;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class StatisticStore {

  /**
   * Only valid between the open and close inside a single method call.
   */
  private RecordStore statStore = null;
  private String repositoryName;	

  public StatisticStore(String repositoryName) {
    this.repositoryName = repositoryName;	
  }

  /**
   * Any exception returns a fresh hash that is not stored, so the next call can return a different
   * ID.
   */
  public String getUnicId() {
    String unicId = "null";
    try {
        statStore = RecordStore.openRecordStore(repositoryName, true);
        if (statStore.getNumRecords() == 0) {
          unicId = getHash();
          System.out.println("Create new hash : " + unicId);
          // Closed before saveUnicId reopens the same store to add the record.
          statStore.closeRecordStore();
          saveUnicId(unicId);
          return unicId;
        } else {
          byte[] dataStore = statStore.getRecord(1);
          unicId = new String(dataStore);
          statStore.closeRecordStore();
          return unicId;
        }
    } catch (Exception e) {
      System.out.println(e.toString());
      unicId = getHash();
      e.printStackTrace();
      return unicId;
    }
  }

  /**
   * Same format as Stat's hash: hex milliseconds followed by a hex object hashCode, both
   * uppercase.
   */
  private String getHash(){
    long time = System.currentTimeMillis();
    StringBuffer id = new StringBuffer(Long.toString(time,16).toUpperCase());
    id.append(Integer.toHexString((new Object()).hashCode()).toUpperCase());
    System.out.println(id.toString());
    return id.toString();
  }

  public void saveUnicId(String unicId){
	  try {
		statStore = RecordStore.openRecordStore(repositoryName, true);
		if (!isRecordExist(unicId)) {
			byte[] record = unicId.getBytes();
			statStore.addRecord(record, 0, record.length);
		}
		statStore.closeRecordStore();
	} catch (Exception e) {
		System.out.println(e.toString());
	}
  }
  
  public String readUnicId(){
	  try {
			statStore = RecordStore.openRecordStore(repositoryName, true);
			statStore.closeRecordStore();			
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return null;
  }

  /**
   * Must be called while statStore is open, and reports false if enumeration fails.
   */
  private boolean isRecordExist(String unicId) {
      boolean recordExist = false;
      try {
          if (statStore != null) {
              RecordEnumeration records = statStore.enumerateRecords(null,
                      null, false);
              while (records.hasNextElement()) {
                  String element = new String(records.nextRecord());
                  if (element.equals(unicId)) {
                      recordExist = true;
                      break;
                  }
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return recordExist;
  }
}
