package com.ixrano.calltimer.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import app.database.TableDao;
import app.model.CallTableSchema;
import app.model.ContactRecord;
import app.model.SmsTableSchema;
import app.model.ThreadRecord;
import app.model2.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CallRecordUtil {

	/**
	 * Format call duration in seconds to string
	 * 
	 * @param duration
	 *            : duration in seconds
	 * @return duration string. Example: "45 sec" or "20 min 34 sec" if
	 *         duration < 60, it will return in 'sec' else will return 'min and
	 *         sec'
	 */
	public static String formatDuration(long duration) {
		// Whole minutes come first and leftover seconds are added only when non-zero, so 45 gives
		// "45 sec", 120 gives "2 min" and 1234 gives "20 min 34 sec".
		String result = duration >= 60 ? (duration / 60)
				+ " min"
				: duration + " sec";
		if (duration >= 60) {
			long sec = duration % 60;
			result += sec == 0 ? "" : " " + (sec) + " sec";
		}
		return result;
	}

	/**
	 * Delete an sms in a time range
	 * 
	 * @param ctx
	 *            : Context object
	 * @param timeFrom
	 *            : time from in millisecond
	 * @param timeTo
	 *            : time to in millisecond
	 * @param types
	 *            : sms types to delete
	 * @return true if deleting successfully else false
	 */
	public static boolean deleteSmsInRange(Context ctx, long timeFrom,
			long timeTo, final int[] types) {
		boolean result = false;
		TableDao<ThreadRecord> tableDao = null;
		try {
			tableDao = new TableDao<ThreadRecord>(ctx, new SmsTableSchema(),
					ThreadRecord.class);
			// Builds a parenthesised list such as "(1,2)" from {1, 2}. The trailing comma is
			// stripped before the closing bracket.
			String sql = "(";
			for (int i = 0; i < types.length; i++) {
				sql += types[i] + ",";
			}
			if (sql.endsWith(",")) {
				sql = sql.substring(0, sql.length() - 1);
			}
			sql += ")";
			// Deletes rows whose type is in the list and whose date lies in the half-open range
			// [timeFrom, timeTo).
			result = tableDao.delete("type in " + sql + " and date >= "
					+ timeFrom + " and date < " + timeTo);
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null) {
				tableDao.close();
			}
		}
		return result;
	}

	/**
	 * Delete a call in a time range
	 * 
	 * @param ctx
	 *            : Context object
	 * @param timeFrom
	 *            : time from in millisecond
	 * @param timeTo
	 *            : time to in millisecond
	 * @param types
	 *            : call directions to delete
	 * @return true if deleting successfully else false
	 */
	public static boolean deleteCallsInRange(Context ctx, long timeFrom,
			long timeTo, final int[] types) {
		boolean result = false;
		TableDao<ContactRecord> tableDao = null;
		try {
			tableDao = new TableDao<ContactRecord>(ctx,
					new CallTableSchema(), ContactRecord.class);
			String sql = "(";
			for (int i = 0; i < types.length; i++) {
				sql += types[i] + ",";
			}
			if (sql.endsWith(",")) {
				sql = sql.substring(0, sql.length() - 1);
			}
			sql += ")";
			// Uses the same half-open range as the SMS variant, matched on direction instead of
			// type.
			result = tableDao.delete("direction in " + sql + " and date >= "
					+ timeFrom + " and date < " + timeTo);
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null) {
				tableDao.close();
			}
		}
		return result;
	}

	/**
	 * Delete an sms before a time
	 * 
	 * @param ctx
	 *            : Context object
	 * @param time
	 *            : time in millisecond
	 * @return true if deleting successfully else false
	 */
	public static boolean deleteSmsBefore(Context ctx, long time) {
		boolean result = false;
		TableDao<ThreadRecord> tableDao = null;
		try {
			tableDao = new TableDao<ThreadRecord>(ctx, new SmsTableSchema(),
					ThreadRecord.class);
			// This is strictly earlier: a row dated exactly at time is kept.
			result = tableDao.delete("date < " + time);
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null) {
				tableDao.close();
			}
		}
		return result;
	}

	/**
	 * Delete a call before a time (not included)
	 * 
	 * @param ctx
	 *            : Context object
	 * @param time
	 *            : time in millisecond
	 * @return true if deleting successfully else false
	 */
	public static boolean deleteCallsBefore(Context ctx, long time) {
		boolean result = false;
		TableDao<ContactRecord> tableDao = null;
		try {
			tableDao = new TableDao<ContactRecord>(ctx, new CallTableSchema(),
					ContactRecord.class);
			result = tableDao.delete("date < " + time);
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return result;
	}

	/**
	 * Delete sms by addresses
	 * 
	 * @param ctx
	 *            : Context object
	 * @param addresses
	 *            : the list of address which you want to delete
	 * @return true if delete successfully else false
	 */
	public static boolean deleteSmsByAddresses(Context ctx,
			List<String> addresses) {
		TableDao<ThreadRecord> tableDao = null;
		try {
			tableDao = new TableDao<ThreadRecord>(ctx, new SmsTableSchema(),
					ThreadRecord.class);
			for (String address : addresses) {
				// Each address is quoted with sqlEscapeString, so a quote character inside it
				// cannot end the string literal.
				tableDao.delete("address = " + (address == null ? "null"
						: DatabaseUtils.sqlEscapeString(address)));
			}
			// This returns true once every delete has run, whatever each one reported. False means
			// an exception was thrown part-way, and earlier deletes may already have been applied.
			return true;
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return false;
	}

	/**
	 * Delete calls by numbers
	 * 
	 * @param ctx
	 *            : context object
	 * @param numbers
	 *            : list numbers which you want to delete
	 * @return true if delete successfully else false
	 */
	public static boolean deleteCallsByNumbers(Context ctx,
			List<String> numbers) {
		TableDao<ContactRecord> tableDao = null;
		try {
			tableDao = new TableDao<ContactRecord>(ctx, new CallTableSchema(),
					ContactRecord.class);
			for (String number : numbers) {
				tableDao.delete("number = " + (number == null ? "null"
						: DatabaseUtils.sqlEscapeString(number)));
			}
			return true;
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return false;
	}

	/**
	 * Delete a call from database (not include from system)
	 * 
	 * @param ctx
	 *            : Context object
	 * @param contactRecord
	 *            : ContactRecord object which you want to deete
	 * @return true if delete successfully else false
	 */
	public static boolean deleteCallById(Context ctx,
			ContactRecord contactRecord) {
		boolean result = false;
		TableDao<ContactRecord> tableDao = null;
		try {
			tableDao = new TableDao<ContactRecord>(ctx, new CallTableSchema(),
					ContactRecord.class);
			// This removes only the app's own row with this id; the system log is left alone.
			result = tableDao.delete("id = " + contactRecord.getId());
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return result;
	}

	/**
	 * Delete an sms from database (not include from system)
	 * 
	 * @param ctx
	 *            : Context object
	 * @param sms
	 *            : ThreadRecord object which you want to delete
	 * @return true if delete successfully else false
	 */
	public static boolean deleteSmsById(Context ctx, ThreadRecord sms) {
		boolean result = false;
		TableDao<ThreadRecord> tableDao = null;
		try {
			tableDao = new TableDao<ThreadRecord>(ctx, new SmsTableSchema(),
					ThreadRecord.class);
			result = tableDao.delete("id = " + sms.getId());
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return result;
	}

	/**
	 * Merge list sms model to list sms model summary
	 * 
	 * @param datas
	 *            : list source of sms models
	 * @return list sms model
	 */
	public static List<ThreadRecord> mergeSmsByAddress(List<ThreadRecord> datas) {
		Map<String, ThreadRecord> mapDatas = new HashMap<String, ThreadRecord>();
		Map<String, ThreadRecord> mapUnknowDatas = new HashMap<String, ThreadRecord>();
		for (ThreadRecord itemSms : datas) {
			if (itemSms.getContactName() != null && !itemSms.getContactName().equals("")) {
				// Records that share a non-empty key are folded into the first one seen. Its
				// counter grows by one and each merged record's address is added to its list.
				if (mapDatas.containsKey(itemSms.getContactName())) {
					// they are same contact
					// so merge it together
					mapDatas.get(itemSms.getContactName()).setMessageCount(
							mapDatas.get(itemSms.getContactName()).getMessageCount() + 1);
					mapDatas.get(itemSms.getContactName()).getAddresses().add(itemSms.getAddress());
				} else {
					// The first record for a key becomes a fresh summary with a count of 1 and a
					// list holding its own address.
					ThreadRecord newItem = new ThreadRecord();
					// new item satisfy conditions then just add them to list
					newItem.setContactName(itemSms.getContactName());
					newItem.setMessageCount(1);
					newItem.setUri(itemSms.getUri());
					newItem.setAddress(itemSms.getAddress());
					newItem.setContactId(itemSms.getContactId());
					if (newItem.getAddresses() == null) {
						newItem.setAddresses(new ArrayList<String>());
					}
					newItem.getAddresses().add(itemSms.getAddress());
					mapDatas.put(itemSms.getContactName(), newItem);
				}
			} else {
				// Records with a null or empty key are grouped by address instead, so these rows stay
				// apart from the keyed groups even when the values happen to match.
				if (mapUnknowDatas.containsKey(itemSms.getAddress())) {
					// they are same contact
					// so merge it together
					mapUnknowDatas.get(itemSms.getAddress()).setMessageCount(
							mapUnknowDatas.get(itemSms.getAddress()).getMessageCount() + 1);
					mapUnknowDatas.get(itemSms.getAddress()).getAddresses().add(itemSms.getAddress());
				} else {
					ThreadRecord newItem = new ThreadRecord();
					// new item satisfy conditions then just add them to list
					newItem.setContactName(itemSms.getContactName());
					newItem.setMessageCount(1);
					newItem.setUri(itemSms.getUri());
					newItem.setAddress(itemSms.getAddress());
					if (newItem.getAddresses() == null) {
						newItem.setAddresses(new ArrayList<String>());
					}
					newItem.getAddresses().add(itemSms.getAddress());
					mapUnknowDatas.put(itemSms.getAddress(), newItem);
				}
			}
		}

		// add map data to list
		List<ThreadRecord> result = new ArrayList<ThreadRecord>(
				mapDatas.values());
		result.addAll(new ArrayList<ThreadRecord>(mapUnknowDatas.values()));
		// sort list
		Collections.sort(result, new DurationComparator());
		return result;
	}

	/**
	 * List sms models by types
	 * 
	 * @param ctx
	 *            : Context object
	 * @param types
	 *            : sms types to list
	 * @return list sms model
	 */
	public static List<ThreadRecord> listSmsByTypes(Context ctx,
			final int[] types, long begin, long end) {
		List<ThreadRecord> results = new ArrayList<ThreadRecord>();
		TableDao<ThreadRecord> tableDao = null;
		try {
			tableDao = new TableDao<ThreadRecord>(ctx, new SmsTableSchema(),
					ThreadRecord.class);
			String sql = "(";
			for (int i = 0; i < types.length; i++) {
				sql += types[i] + ",";
			}
			if (sql.endsWith(",")) {
				sql = sql.substring(0, sql.length() - 1);
			}
			sql += ")";
			Log.i("CALL_TIMER", "list type: " + sql);
			// Newest first. Each row is then filled with contact details looked up from its
			// address.
			results = tableDao.queryOrdered("type in " + sql + " and date >= "
					+ begin + " and date < " + end, "date desc");
			AppInfo info = null;
			Map<String, AppInfo> map = new HashMap<String, AppInfo>();
			for (ThreadRecord item : results) {
				info = null;
				// Lookups are cached per number for this call, including null results, so a number
				// that has no contact is queried once, not once per row.
				if (map.containsKey(item.getAddress())) {
					info = map.get(item.getAddress());
				} else {
					// A null result means no contact matched or the lookup failed, and the item
					// keeps the fields it was read with.
					info = lookupContactName(ctx, item.getAddress());
					map.put(item.getAddress(), info);
				}
				if (info != null) {
					item.setContactName(info.getTitle());
					item.setContactId(info.getContactId());
					item.setUri(info.getUri());
				}
			}
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return results;
	}

	/**
	 * Merge list contact model to list contact model summary
	 * 
	 * @param datas
	 *            : list source of contact models
	 * @return list contact model
	 */
	public static List<ContactRecord> mergeCallsByNumber(
			List<ContactRecord> datas) {
		Map<String, ContactRecord> mapKnownDatas = new HashMap<String, ContactRecord>();
		Map<String, ContactRecord> mapUnknowDatas = new HashMap<String, ContactRecord>();
		for (ContactRecord itemCall : datas) {

			// Rows with a non-empty label are grouped by it. The others are grouped by number in the
			// same map, and their durations are summed per group.
			if (itemCall.getLabel() != null && !itemCall.getLabel().equals("")) {
				if (mapKnownDatas.containsKey(itemCall.getLabel())) {
					// they are same contact
					// so merge it together
					mapKnownDatas.get(itemCall.getLabel()).setDuration(
							mapKnownDatas.get(itemCall.getLabel()).getDuration()
									+ itemCall.getDuration());
					mapKnownDatas.get(itemCall.getLabel()).getNumbers().add(itemCall.getNumber());
				} else {
					ContactRecord newItem = new ContactRecord();
					// new item satisfy conditions then just add them to list
					newItem.setCallId(itemCall.getCallId());
					newItem.setLabel(itemCall.getLabel());
					newItem.setDuration(itemCall.getDuration());
					newItem.setPhotoUri(itemCall.getPhotoUri());
					newItem.setNumber(itemCall.getNumber());
					newItem.setContactId(itemCall.getContactId());
					if (newItem.getNumbers() == null) {
						newItem.setNumbers(new ArrayList<String>());
					}
					newItem.getNumbers().add(itemCall.getNumber());
					mapKnownDatas.put(itemCall.getLabel(), newItem);
				}
			} else {
				// unknown numbers are kept in the same map, keyed by number
				if (mapKnownDatas.containsKey(itemCall.getNumber())) {
					// they are same contact
					// so merge it together
					mapKnownDatas.get(itemCall.getNumber()).setDuration(
							mapKnownDatas.get(itemCall.getNumber()).getDuration()
									+ itemCall.getDuration());
					mapKnownDatas.get(itemCall.getNumber()).getNumbers().add(itemCall.getNumber());
				} else {
					ContactRecord newItem = new ContactRecord();
					// new item satisfy conditions then just add them to list
					newItem.setCallId(itemCall.getCallId());
					newItem.setLabel(itemCall.getLabel());
					newItem.setDuration(itemCall.getDuration());
					newItem.setPhotoUri(itemCall.getPhotoUri());
					newItem.setNumber(itemCall.getNumber());
					if (newItem.getNumbers() == null) {
						newItem.setNumbers(new ArrayList<String>());
					}
					newItem.getNumbers().add(itemCall.getNumber());
					mapKnownDatas.put(itemCall.getNumber(), newItem);
				}
			}
		}

		List<ContactRecord> result = new ArrayList<ContactRecord>(
				mapKnownDatas.values());
		result.addAll(new ArrayList<ContactRecord>(mapUnknowDatas.values()));
		// The order comes only from this sort, because HashMap values have no defined order.
		Collections.sort(result, new TimestampComparator());
		return result;
	}

	/**
	 * Listing contact models by directions
	 * 
	 * @param ctx
	 *            : Context object
	 * @param types
	 *            : call directions to list
	 * @param duration
	 *            : minimum duration in second; shorter calls are raised to it
	 * @return list contact model
	 */
	public static List<ContactRecord> listCallsByDirections(Context ctx,
			final int[] types, int duration, long begin, long end) {
		List<ContactRecord> results = new ArrayList<ContactRecord>();
		TableDao<ContactRecord> tableDao = null;
		try {
			tableDao = new TableDao<ContactRecord>(ctx, new CallTableSchema(),
					ContactRecord.class);

			String sql = "(";
			for (int i = 0; i < types.length; i++) {
				sql += types[i] + ",";
			}
			if (sql.endsWith(",")) {
				sql = sql.substring(0, sql.length() - 1);
			}
			sql += ")";
			results = tableDao.queryOrdered("direction in " + sql
					+ " and date >= " + begin + " and date < " + end, "date desc");
			AppInfo info = null;
			Map<String, AppInfo> map = new HashMap<String, AppInfo>();
			for (ContactRecord item : results) {
				// The stored duration is raised to the minimum before the list is returned, so
				// callers summing these items see the raised value, not the logged one.
				if (item.getDuration() < duration) {
					item.setDuration(duration);
				}
				info = null;
				if (map.containsKey(item.getNumber())) {
					info = map.get(item.getNumber());
				} else {
					info = lookupContactName(ctx, item.getNumber());
					map.put(item.getNumber(), info);
				}
				if (info != null) {
					item.setLabel(info.getTitle());
					item.setContactId(info.getContactId());
					item.setPhotoUri(info.getUri());
				}
			}
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return results;
	}

	/**
	 * Get total call duration of list models from begin to end time
	 * 
	 * @param datas
	 *            : list models
	 * @param duration
	 *            : minimum duration in second counted for each call
	 * @param begin
	 *            : from begin time
	 * @param end
	 *            : to end time
	 */
	public static long sumCallDuration(List<ContactRecord> datas, int duration,
			long begin, long end) {
		long total = 0;
		for (ContactRecord itemCall : datas) {
			// The range is half-open: a call exactly at begin is counted, one exactly at end is
			// not, so adjacent ranges never count a call twice.
			if (itemCall.getTimestamp() >= begin && itemCall.getTimestamp() < end) {
				// Each call counts for at least the minimum. With a minimum of 60, calls of 10 and
				// 90 seconds add up to 150.
				if (itemCall.getDuration() < duration) {
					total += duration;
				} else {
					total += itemCall.getDuration();
				}
			}
		}
		return total;
	}

	/**
	 * Get total call duration in database from begin to end time
	 * 
	 * @param context
	 * @param types
	 *            : call directions to sum
	 * @param duration
	 *            : minimum duration in second counted for each call
	 */
	public static long sumCallDurationFromDb(Context context, int[] types,
			int duration, long begin, long end) {
		long total = 0;
		TableDao<ContactRecord> tableDao = null;
		try {
			tableDao = new TableDao<ContactRecord>(context,
					new CallTableSchema(), ContactRecord.class);

			Log.i("CALL_TIMER", "getCountCall: " + types.length);
			String sql = "(";
			for (int i = 0; i < types.length; i++) {
				sql += types[i] + ",";
			}
			if (sql.endsWith(",")) {
				sql = sql.substring(0, sql.length() - 1);
			}
			sql += ")";
			List<ContactRecord> contactRecords = tableDao
					.queryAll("direction in " + sql + " and date>=" + begin
							+ " and date<" + end);
			// This applies the same rounding-up rule as sumCallDuration, but to rows already
			// filtered by direction and the half-open date range in the query.
			for (ContactRecord itemCall : contactRecords) {
				if (itemCall.getDuration() < duration)
					total += duration;
				else
					total += itemCall.getDuration();
			}

		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return total;
	}

	/**
	 * Counts items whose timestamp lies in [begin, end). An empty list gives 0.
	 */
	public static long countSmsInRange(List<ThreadRecord> datas, long begin, long end) {
		long result = 0;
		for (ThreadRecord item : datas) {
			if (item.getTimestamp() >= begin
					&& item.getTimestamp() < end) {
				result ++;
			}
		}
		return result;
	}
	
	/**
	 * Counts stored SMS rows of the given types in [begin, end). Any exception gives 0, the same
	 * as an empty result.
	 */
	public static int countSmsByTypes(Context context, final int[] types, long begin, long end) {
		int result = 0;
		TableDao<ThreadRecord> tableDao = null;
		try {
			tableDao = new TableDao<ThreadRecord>(context, new SmsTableSchema(),
					ThreadRecord.class);
			String sql = "(";
			for (int i = 0; i < types.length; i++) {
				sql += types[i] + ",";
			}
			if (sql.endsWith(",")) {
				sql = sql.substring(0, sql.length() - 1);
			}
			sql += ")";
			result = tableDao.count("type in " + sql + " and date>=" + begin
					+ " and date<" + end);
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return result;
	}
	
	/**
	 * Insert an sms into database
	 * 
	 * @param context
	 * @param sms
	 */
	public static boolean insertSms(Context context, ThreadRecord sms) {
		boolean result = false;
		TableDao<ThreadRecord> tableDao = null;
		try {

			tableDao = new TableDao<ThreadRecord>(context, new SmsTableSchema(),
					ThreadRecord.class);
			// The result is true when insert returns normally. Its return value, if any, is not
			// checked.
			tableDao.insert(sms);
			result = true;
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null) {
				tableDao.close();
			}
		}
		return result;
	}

	/**
	 * Insert a call into database
	 * 
	 * @param context
	 * @param contact
	 */
	public static boolean insertCall(Context context, ContactRecord contact) {
		boolean result = false;
		TableDao<ContactRecord> tableDao = null;
		try {

			tableDao = new TableDao<ContactRecord>(context,
					new CallTableSchema(), ContactRecord.class);
			tableDao.insert(contact);
			result = true;
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (tableDao != null)
				tableDao.close();
		}
		return result;
	}

	/**
	 * Query and get sms from time to now
	 * 
	 * @param context
	 * @param time
	 *            : millisecond (unix time)
	 * @return list models
	 */
	public static List<ThreadRecord> readSmsSince(Context context, long time) {
		List<ThreadRecord> smsList = new ArrayList<ThreadRecord>();
		Uri uri = null;
		Cursor cursor = null;
		try {
			// The whole SMS store is read, and filtering by type and date happens here in the
			// loop, not in the query.
			uri = Uri.parse("content://sms");
			cursor = context.getContentResolver().query(uri,
					new String[] { "_id", "address", "date", "body", "type" },
					null, null, null);
			// If the cursor is empty nothing is read and the list comes back empty. Any exception
			// also leaves the list with the rows read so far.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ThreadRecord item = new ThreadRecord();
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					long date = cursor.getLong(cursor.getColumnIndex("date"));
					// only inbox (1) and sent (2) messages
					if (type != 1 && type != 2) {
						continue;
					}
					// The start time is inclusive; there is no upper bound.
					if (date >= time) {
						item.setAddress(cursor.getString(cursor
								.getColumnIndex("address")));
						item.setTimestamp(date);
						item.setType(cursor.getInt(cursor.getColumnIndex("type")));
						item.setSmsId(cursor.getString((cursor.getColumnIndex("_id"))));
						smsList.add(item);
					}
				}
			}

		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return smsList;
	}

	/**
	 * Query and get call from time to now
	 * 
	 * @param context
	 * @param time
	 *            : millisecond (unix time)
	 * @return list models
	 */
	public static List<ContactRecord> readCallLogSince(Context context, long time) {

		Cursor callCursor = null;
		List<ContactRecord> callList = new ArrayList<ContactRecord>();
		try {
			callCursor = context
					.getContentResolver()
					.query(android.provider.CallLog.Calls.CONTENT_URI,
							null,
							null, null, null);

			if (callCursor.getCount() > 0) {
				// Column indexes are resolved once, outside the loop, because every row uses the
				// same projection.
				int phoneNumberIndex = callCursor
						.getColumnIndex(CallLog.Calls.NUMBER);
				int callTypeIndex = callCursor.getColumnIndex(CallLog.Calls.TYPE);
				int callDateIndex = callCursor.getColumnIndex(CallLog.Calls.DATE);
				int callDurationIndex = callCursor
						.getColumnIndex(CallLog.Calls.DURATION);
				int idIndex = callCursor.getColumnIndex(CallLog.Calls._ID);
				while (callCursor.moveToNext()) {
					int type = callCursor.getInt(callTypeIndex);
					long duration = callCursor.getLong(callDurationIndex);
					long date = callCursor.getLong(callDateIndex);
					// only incoming (1) and outgoing (2) calls
					boolean isValid = (type == 1
							|| type == 2);

					// Calls with zero duration, and types other than 1 and 2, are never returned.
					if (!isValid || duration <= 0) {
						continue;
					}

					// The start time is inclusive; every later call is kept.
					if (date >= time) {
						ContactRecord item = new ContactRecord();
						item.setCallId(callCursor.getString(idIndex));
						item.setTimestamp(date);
						item.setKind(type);
						item.setDuration(duration);
						item.setNumber(callCursor.getString(phoneNumberIndex));
						callList.add(item);
					}
				}
			}
		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (callCursor != null && !callCursor.isClosed()) {
				callCursor.close();
			}
		}
		return callList;
	}

	/**
	 * Get the contact info of number (if it have)
	 * 
	 * @param context
	 * @param phoneNumber
	 * @return contact info or null
	 */
	private static AppInfo lookupContactName(Context context, String phoneNumber) {
		AppInfo info = new AppInfo();
		Cursor phones = null;
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber));
			phones = context.getContentResolver().query(
					uri,
					new String[] { PhoneLookup.DISPLAY_NAME,
							PhoneLookup._ID }, null, null, null);
			// Only the first matching contact is used when several share the number.
			if (phones.moveToFirst()) {
				info.setTitle(phones.getString(phones
						.getColumnIndex(PhoneLookup.DISPLAY_NAME)));
				String contactId = phones.getString(phones
						.getColumnIndex(PhoneLookup._ID));
				// The contact id is parsed from the lookup's _ID column. A parse failure is caught
				// below and gives null.
				info.setUri(getContactPhotoUri(Long.parseLong(contactId), context));
				info.setContactId(Long.parseLong(contactId));
			} else {
				// No matching contact gives null, not an empty AppInfo. Callers check for null
				// before copying fields.
				return null;
			}
			return info;

		} catch (Exception e) {
			Log.e("CALL_TIMER", e.getMessage(), e);
		} finally {
			if (phones != null && !phones.isClosed()) {
				phones.close();
			}
		}
		return null;
	}

	/**
	 * Get Uri avatar (if it have)
	 * 
	 * @param contactId
	 * @param context
	 */
	@SuppressLint("InlinedApi")
	private static Uri getContactPhotoUri(long contactId, Context context) {
		Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
				contactId);
		Uri photoUri = Uri.withAppendedPath(contactUri,
				Contacts.Photo.CONTENT_DIRECTORY);

		String[] dataPhotoProjection = null;

		final int version = Build.VERSION.SDK_INT;

		dataPhotoProjection = new String[] { Contacts.Photo.PHOTO };
		Cursor cursor = context.getContentResolver().query(photoUri,
				dataPhotoProjection, null, null, null);
		// A null cursor from the resolver is treated the same as having no photo.
		if (cursor == null) {
			return null;
		}
		try {
			// The photo URI is returned only when the first row holds a non-null blob, so a
			// contact that has no photo gives null.
			if (cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				if (data != null) {
					return photoUri;
				}
			}
		} finally {
			// The cursor is closed on every path after the null check, including the early return
			// inside the try.
			cursor.close();
		}
		return null;
	}

}
