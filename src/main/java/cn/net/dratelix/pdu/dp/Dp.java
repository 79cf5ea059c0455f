/*
 * Keeps seven JSON trees ("pools") in memory and persists each as one encoded row in a SQLite
 * table through greenDAO. Every public accessor takes a dotted key whose first segment picks the
 * pool: "syn" for the sync pool, otherwise the first letter p, c, u, s, l or o; the rest of the
 * path is walked through nested objects. Reads load a pool lazily from its row, or from an empty
 * skeleton such as {"p":{}}, and then serve it from memory. Writes change memory first and then
 * hand a task object to the executor. The static Config2.dbEnabled flag, set by initStorage, gates
 * both the writes and the database.
 */
package cn.net.dratelix.pdu.dp;

import android.content.Context;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.net.dratelix.pdu.ByteCodec;
import cn.net.dratelix.pdu.Codec;
import cn.net.dratelix.pdu.Config2;
import cn.net.dratelix.pdu.PoolEntity;
import cn.net.dratelix.pdu.dp.dao.DaoMaster;
import cn.net.dratelix.pdu.dp.dao.DbHelper;
import cn.net.dratelix.pdu.dp.dao.SKBEntityDao;
import cn.net.dratelix.pdu.dp.dao.SKBEntityDao.Properties;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dp {

	/**
	 * Opened in initStorage and reused by clear; it stays null when storage is not enabled.
	 */
	SQLiteDatabase database;
	private SKBEntityDao entityDao;

	private final String configPoolName = "config_pool";
	private final String publicPoolName = "public_pool";
	private final String unitPoolName = "unit_pool";
	private final String submitPoolName = "submit_pool";
	private final String localPoolName = "local_pool";
	private final String orderPoolName = "order_pool";
	private final String synPoolName = "syn_pool";
	/**
	 * A null pool means it has not been loaded yet; get, getJsonArray and getJsonObject fill it on
	 * first use, and clear resets all of them to null.
	 */
	JSONObject publicPool, submitPool, configPool, unitPool, localPool, orderPool,synPool;
	/**
	 * Created once by getInstance under the class lock; the first caller's Context decides whether
	 * storage is enabled.
	 */
	private static Dp instance;
	/**
	 * Runs the task objects queued by set and update; it is created after preloadPools, so no task
	 * is queued while the pools first load.
	 */
	private ExecutorService executor;

	private Dp(Context context) {

		try {
			// Raises the platform's CursorWindow size by reflection to 100 * 1024 * 1024 =
			// 104,857,600 bytes, so large encoded pool rows can be read; if the field cannot be
			// reached, the trace is printed and the default size is kept.
			Field sCursorWindowSize = CursorWindow.class
					.getDeclaredField("sCursorWindowSize");
			sCursorWindowSize.setAccessible(true);
			sCursorWindowSize.set(null, 100 * 1024 * 1024);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must run before preloadPools, because loading reads Config2.dbEnabled and entityDao,
		// which are set here.
		initStorage(context);

		// 一次性读取所有数据到内存，后面直接都从内存中读取
		preloadPools();

		executor = Executors.newCachedThreadPool();
	}

	private JSONObject getNestedObject(JSONObject poolObj, String keyStr) {

		// Walks keyStr one segment at a time and returns the object at the last segment, or null
		// if the pool is null or the walk throws; for "p.a.b" it goes pool.p, then .a, then
		// returns getJSONObject("b").
		JSONObject result = new JSONObject();
		if (poolObj == null) {
			return null;
		}

		String[] keys = keyStr.split("\\.");

		JSONObject tempObj = poolObj;

		int keyLen = 0;

		// keyLen is the index of the last segment; only that segment is read as the result, and
		// every earlier one is stepped into.
		if (keys.length > 0) {
			keyLen = keys.length - 1;
		}

		try {

			for (int i = 0; i < keys.length; i++) {

				if (i == keyLen) {
					result = tempObj.getJSONObject(keys[i]);
				} else {
					tempObj = tempObj.getJSONObject(keys[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Splits keyStr and writes valueObj at that path in pool through putNested, then returns the
	 * same pool object; a null pool is returned unchanged, so nothing is written for a pool that
	 * has not been loaded.
	 */
	private JSONObject putNode(JSONObject pool, String keyStr, Object valueObj) {
		String[] keysObj = keyStr.split("\\.");

		if (pool == null) {
			return pool;
		}

		try {
			putNested(pool, keysObj, 0, valueObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pool;
	}

	private JSONObject removeNested(JSONObject poolObj, String[] keys, int level) {

		// With storage off, this returns null, so removeNode also returns null for any key.
		if (!Config2.dbEnabled) {
			return null;
		}

		try {
			int keyLen = 0;

			if (keys.length > 0) {
				keyLen = keys.length - 1;
			}

			// At the last segment the key is removed from its parent; earlier segments recurse
			// into the child object, and the caller gets back the object it passed in, now
			// changed.
			if (level == keyLen) {
				poolObj.remove(keys[level]);
			} else {
				removeNested(poolObj.getJSONObject(keys[level]), keys,
						++level);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return poolObj;
	}

	/**
	 * Builds a fresh nested object for the keys from level on, with valueObj at the end; for keys
	 * [a, b] with an empty result map it returns {"a":{"b":v}}.
	 */
	private JSONObject buildNestedMap(String[] keys, Object valueObj,
			Map<String, Object> result, int level) {

		if (!Config2.dbEnabled) {
			return null;
		}

		JSONObject poolObj = new JSONObject();
		Map<String, Object> tempResult = new HashMap<String, Object>();

		if (level < keys.length - 1) {
			// Only level 0 writes into the caller's map; deeper levels use a new tempResult map,
			// so each level wraps just its own key around the inner result.
			if (level == 0) {
				// This merge branch needs a map that already holds the first key; putNested always
				// passes a new empty map, so from there the else branch runs.
				if (result.containsKey(keys[level])) {
					JSONObject tempObj = (JSONObject) result.get(keys[level]);
					Map<String, Object> tempMapSub = JSON.parseObject(
							tempObj.toString(), Map.class);

					Map<String, Object> tempMapAppend = JSON
							.parseObject(buildNestedMap(keys, valueObj,
									tempMapSub, ++level).toString(), Map.class);

					tempMapSub.putAll(tempMapAppend);
					tempObj = new JSONObject(tempMapSub);

					// level was pre-incremented in the recursive call above, so keys[level - 1] is
					// still the key this call handled.
					result.put(keys[level - 1], tempObj);
					poolObj = new JSONObject(result);
				} else {
					result.put(keys[level],
							buildNestedMap(keys, valueObj, result, ++level));
					poolObj = new JSONObject(result);
				}

			} else {
				tempResult.put(keys[level],
						buildNestedMap(keys, valueObj, result, ++level));
				poolObj = new JSONObject(tempResult);
			}

		} else {
			tempResult.put(keys[level], valueObj);
			poolObj = new JSONObject(tempResult);
		}
		return poolObj;
	}

	/**
	 * Returns the decoded text stored for poolName, or "" when there is no row or anything throws;
	 * with storage off, buildPoolQuery returns null and the exception path gives "".
	 */
	private String loadPoolValue(final String poolName) {

		try {
			String value = "";

			List<PoolEntity> list = buildPoolQuery(poolName).list();

			if (list.size() > 0) {
				// If several rows share the key, the value of the last row listed wins.
				for (PoolEntity entity : list) {

					value = entity.getValue();
				}
			}

			if (!TextUtils.isEmpty(value)) {

				// Reverses savePool: text to bytes, then transformBytes, then a String in the
				// platform charset.
				byte[] bytes = ByteCodec.decodeText(value);
				byte[] result = ByteCodec.transformBytes(bytes);

				return new String(result);
			}
			return value;
		} catch (Exception e) {

			return "";
		}

	}

	/**
	 * Each get call reads only the first segment of its pool name; these names all begin with that
	 * pool's prefix, so each call fills one pool field.
	 */
	private void preloadPools() {

		get(publicPoolName);
		get(configPoolName);
		get(submitPoolName);
		get(unitPoolName);
		get(localPoolName);
		get(orderPoolName);
		get(synPoolName);
	}

	// 只有当前应用的包名在白名单中时，才启用数据库存储
	private void initStorage(Context context) {

		if (!Config2.dbEnabled) {
			return;
		}

		// The flag is cleared before the package check, so it can only stay on if it was on and
		// the package name is in Config2.allowedPackages.
		Config2.dbEnabled = false;

		String activityPackageName = context.getPackageName();

		for (int i = 0; i < Config2.allowedPackages.length; i++) {

			String whiteList = Config2.allowedPackages[i];
			if (whiteList.equals(activityPackageName)) {
				Config2.dbEnabled = true;
			}
		}

		if (!Config2.dbEnabled) {
			return;
		}

		DbHelper skbEntityOpenHelper = new DbHelper(context, "skb_entity.db",
				null);
		database = skbEntityOpenHelper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(database);
		entityDao = daoMaster.newSession().getEntityDao();
	}

	/**
	 * Walks keys from level and writes valueObj at the last key, making missing parents; for pool
	 * {"p":{}} and keys [p, a, b] with value 5, "p" exists so it descends, "a" is missing so
	 * buildNestedMap(["b"], 5) is stored, giving {"p":{"a":{"b":5}}}.
	 */
	private void putNested(JSONObject poolObj, String[] keys, int level,
			Object valueObj) {
		if (!Config2.dbEnabled) {
			return;
		}
		try {
			int keyLen = 0;

			if (keys.length > 0) {
				keyLen = keys.length - 1;
			}

			if (level < keyLen) {
				if (poolObj.containsKey(keys[level])) {
					// A key that is present but holds null is first replaced by an empty object,
					// so the descent below has somewhere to write.
					if (poolObj.getJSONObject(keys[level]) == null) {
						poolObj.put(keys[level], new JSONObject());
					}
					putNested(poolObj.getJSONObject(keys[level]), keys,
							++level, valueObj);
				} else {
					Map<String, Object> result = new HashMap<String, Object>();
					// Copies the keys after the missing one, so for keys [p, a, b] missing "a" at
					// level 1 the array is [b], of length 3 - 1 - 1 = 1.
					String[] tempkeys = new String[keys.length - level - 1];
					for (int i = 0; i < tempkeys.length; i++) {
						tempkeys[i] = keys[i + level + 1];
					}
					poolObj.put(keys[level],
							buildNestedMap(tempkeys, valueObj, result, 0));
				}
			} else {
				poolObj.put(keys[level], valueObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setPoolValue(String keyStr, Object valueObj) {

		// "syn" is tested before the one-letter switch, so "syn..." keys go to the sync pool and
		// not to the submit pool under "s".
		if (keyStr.startsWith("syn")) {

			if (keyStr.substring(0, 3).equals("syn")) {

				synPool = putNode(synPool, keyStr, valueObj);
			}
		} else {

			// keyStr must be non-empty, or substring throws; an unknown first letter changes
			// nothing.
			switch (keyStr.substring(0, 1)) {
			case "p":
				publicPool = putNode(publicPool, keyStr, valueObj);
				break;
			case "c":
				configPool = putNode(configPool, keyStr, valueObj);
				break;
			case "u":
				unitPool = putNode(unitPool, keyStr, valueObj);
				break;
			case "s":
				submitPool = putNode(submitPool, keyStr, valueObj);
				break;
			case "l":
				localPool = putNode(localPool, keyStr, valueObj);
				break;
			case "o":
				orderPool = putNode(orderPool, keyStr, valueObj);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Encodes poolStr the reverse way to loadPoolValue, then updates the row if one with this key
	 * exists and inserts one if not.
	 */
	void savePool(String poolName, String poolStr) {
		byte[] bytes = poolStr.getBytes();
		byte[] result = ByteCodec.transformBytes(bytes);
		poolStr = ByteCodec.encodeText(result);

		List<PoolEntity> tempList = buildPoolQuery(poolName).list();

		if (tempList.size() > 0) {

			PoolEntity poolEntity = new PoolEntity(poolName, poolStr);
			
			entityDao.update(poolEntity);
		} else {

			PoolEntity poolEntity = new PoolEntity(poolName, poolStr);
			
			entityDao.insert(poolEntity);
		}
	}

	/**
	 * Same walk as getNestedObject, except the last segment is read as an array; any failure gives
	 * null.
	 */
	private JSONArray getNestedArray(JSONObject poolObj, String keyStr) {

		JSONArray result = new JSONArray();
		if (poolObj == null) {

			return null;
		}

		String[] keys = keyStr.split("\\.");

		JSONObject tempObj = poolObj;

		int keyLen = 0;

		if (keys.length > 0) {
			keyLen = keys.length - 1;
		}

		try {

			for (int i = 0; i < keys.length; i++) {

				if (i == keyLen) {
					result = tempObj.getJSONArray(keys[i]);
				} else {
					tempObj = tempObj.getJSONObject(keys[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Returns null when storage is off, which the callers only survive inside loadPoolValue's
	 * catch.
	 */
	private Query<PoolEntity> buildPoolQuery(String poolName) {
		if (!Config2.dbEnabled) {
			return null;
		}
		QueryBuilder<PoolEntity> queryBuilder = entityDao.queryBuilder();

		queryBuilder.where(Properties.key.eq(poolName));

		Query<PoolEntity> query = queryBuilder.build();

		return query;
	}

	public static Dp getInstance(Context cntxt) {

		if (instance == null) {
			synchronized (Dp.class) {
				if (instance == null) {
					instance = new Dp(cntxt);
				}
			}
		}
		return instance;
	}

	private Dp() {

	}

	/**
	 * Nulls every pool so the next read reloads it, then drops and recreates all tables, so those
	 * reloads find no rows and start from empty skeletons.
	 */
	public void clear() {
		publicPool = null;
		configPool = null;
		unitPool = null;
		submitPool = null;
		localPool = null;
		orderPool = null;
		synPool = null;

		DaoMaster master = new DaoMaster(database);
		DaoMaster.dropAllTables(master.getDatabase(), true);
		DaoMaster.createAllTables(master.getDatabase(), true);
	}

	/**
	 * 将二进制数据转变为字符串
	 * 
	 * @param data
	 *            二进制数据
	 * @return 解码后的字符串，失败时为空字符串
	 */
	public String decodeObj(byte[] data) {
		// TextUtils.isEmpty covers both null and empty, so either case returns "".
		String json = Codec.decodeBody(data);
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		return json;
	}

	/**
	 * 将字符串编码
	 * 
	 * @param sData
	 *            待编码的字符串
	 * @return 编码后的字符串，失败时为空字符串
	 */
	public String encodeObj(String sData) {

		if (TextUtils.isEmpty(sData)) {
			return "";
		}

		String result = Codec.encodeBody(sData.getBytes());

		if (TextUtils.isEmpty(result)) {
			return "";
		}

		return result;
	}

	/**
	 * Returns the value at keyStr as a string, or "" for an unknown prefix or a missing path;
	 * keyStr must be non-empty.
	 */
	public String get(String keyStr) {
		String poolName = keyStr.substring(0, 1);

		JSONObject poolJsonObj = null;
		String jsonStr = "";
		if (keyStr.startsWith("syn")) {

			if (!keyStr.substring(0, 3).equals("syn")) {

				return jsonStr;
			}

			if (synPool == null) {

				jsonStr = loadPoolValue(synPoolName);

				if (TextUtils.isEmpty(jsonStr)) {
					// With no stored row, the pool starts as an object holding its own prefix key,
					// so paths such as "syn.x" have a root to walk from.
					jsonStr = "{\"syn\":{}}";
				}

				synPool = JSON.parseObject(jsonStr);

			}

			poolJsonObj = synPool;
		} else {

			switch (poolName) {
			case "p":

				if (publicPool == null) {

					jsonStr = loadPoolValue(publicPoolName);

					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"p\":{}}";
					}

					publicPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = publicPool;
				break;
			case "c":

				if (configPool == null) {
					jsonStr = loadPoolValue(configPoolName);

					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"c\":{}}";
					}

					configPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = configPool;
				break;
			case "u":

				if (unitPool == null) {
					jsonStr = loadPoolValue(unitPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"u\":{}}";
					}
					unitPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = unitPool;
				break;
			case "s":

				if (submitPool == null) {
					jsonStr = loadPoolValue(submitPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"s\":{}}";
					}
					submitPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = submitPool;
				break;
			case "l":
				if (localPool == null) {
					jsonStr = loadPoolValue(localPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"l\":{}}";
					}

					localPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = localPool;
				break;
			case "o":
				if (orderPool == null) {
					jsonStr = loadPoolValue(orderPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"o\":{}}";
					}
					orderPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = orderPool;
				break;
			default:
				return jsonStr;
			}
		}

		// The full keyStr, prefix included, is walked, because each pool's top level holds the
		// prefix as its only initial key.
		jsonStr = getJsonData(poolJsonObj, keyStr);

		return jsonStr;
	}

	/**
	 * Loads the pool as get does, but never returns null: an unknown prefix or a failed walk gives
	 * a new empty array.
	 */
	public JSONArray getJsonArray(String keyStr) {

		String poolName = keyStr.substring(0, 1);

		JSONObject poolJsonObj;
		String jsonStr = "";
		JSONArray resultArray = null;

		if (keyStr.startsWith("syn")) {

			if (keyStr.substring(0, 3).equals("syn")) {

				if (synPool == null) {

					jsonStr = loadPoolValue(synPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"syn\":{}}";
					}
					synPool = JSON.parseObject(jsonStr);
				}

				poolJsonObj = synPool;

				resultArray = getNestedArray(poolJsonObj, keyStr);

			}
		} else {
			switch (poolName) {
			case "p":

				if (publicPool == null) {

					jsonStr = loadPoolValue(publicPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"p\":{}}";
					}
					publicPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = publicPool;
				resultArray = getNestedArray(poolJsonObj, keyStr);
				break;
			case "c":

				if (configPool == null) {
					jsonStr = loadPoolValue(configPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"c\":{}}";
					}
					configPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = configPool;
				resultArray = getNestedArray(poolJsonObj, keyStr);
				break;
			case "u":

				if (unitPool == null) {
					jsonStr = loadPoolValue(unitPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"u\":{}}";
					}
					unitPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = unitPool;
				resultArray = getNestedArray(poolJsonObj, keyStr);
				break;
			case "s":

				if (submitPool == null) {
					jsonStr = loadPoolValue(submitPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"s\":{}}";
					}
					submitPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = submitPool;
				resultArray = getNestedArray(poolJsonObj, keyStr);
				break;
			case "l":
				if (localPool == null) {
					jsonStr = loadPoolValue(localPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"l\":{}}";
					}
					localPool = JSON.parseObject(jsonStr);
				}

				poolJsonObj = localPool;
				resultArray = getNestedArray(poolJsonObj, keyStr);
				break;
			case "o":

				if (orderPool == null) {

					jsonStr = loadPoolValue(orderPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"o\":{}}";
					}
					orderPool = JSON.parseObject(jsonStr);
				}

				poolJsonObj = orderPool;
				resultArray = getNestedArray(poolJsonObj, keyStr);
				break;

			default:
				resultArray = new JSONArray();
				return resultArray;
			}
		}

		if (resultArray == null) {
			resultArray = new JSONArray();
		}

		return resultArray;
	}

	/**
	 * For "p.user.name" it steps into p, then user, then returns getString("name"); non-string
	 * values come back in their toString form, and a null pool, missing key or exception gives "".
	 */
	public String getJsonData(JSONObject pool, String keyId) {

		if (pool == null) {
			return "";
		}

		String[] keyArray = keyId.split("\\.");

		int keyLen = 0;

		if (keyArray.length > 0) {
			keyLen = keyArray.length - 1;
		}

		JSONObject tempObj = pool;
		String result = "";
		try {
			for (int i = 0; i < keyArray.length; i++) {

				if (i == keyLen) {
					result = tempObj.getString(keyArray[i]);
				} else {
					tempObj = tempObj.getJSONObject(keyArray[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * Loads the pool as get does and returns the object at keyStr, or null for an unknown prefix
	 * or a failed walk.
	 */
	public JSONObject getJsonObject(String keyStr) {

		String poolName = keyStr.substring(0, 1);

		JSONObject poolJsonObj = null;
		String jsonStr = "";
		JSONObject resultJsonObj = null;

		if (keyStr.startsWith("syn")) {
			if (!keyStr.substring(0, 3).equals("syn")) {
				return resultJsonObj;
			}
			if (synPool == null) {

				jsonStr = loadPoolValue(synPoolName);

				if (TextUtils.isEmpty(jsonStr)) {
					jsonStr = "{\"syn\":{}}";
				}

				synPool = JSON.parseObject(jsonStr);

			}

			poolJsonObj = synPool;
		} else {
			switch (poolName) {
			case "p":

				if (publicPool == null) {

					jsonStr = loadPoolValue(publicPoolName);

					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"p\":{}}";
					}

					publicPool = JSON.parseObject(jsonStr);
				}
				poolJsonObj = publicPool;

				break;
			case "c":

				if (configPool == null) {
					jsonStr = loadPoolValue(configPoolName);

					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"c\":{}}";
					}

					configPool = JSON.parseObject(jsonStr);
				}

				poolJsonObj = configPool;

				break;
			case "u":

				if (unitPool == null) {
					jsonStr = loadPoolValue(unitPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"u\":{}}";
					}
					unitPool = JSON.parseObject(jsonStr);
				}

				poolJsonObj = unitPool;

				break;
			case "s":

				if (submitPool == null) {
					jsonStr = loadPoolValue(submitPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"s\":{}}";
					}
					submitPool = JSON.parseObject(jsonStr);
				}

				poolJsonObj = submitPool;

				break;
			case "l":
				if (localPool == null) {
					jsonStr = loadPoolValue(localPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"l\":{}}";
					}

					localPool = JSON.parseObject(jsonStr);
				}

				poolJsonObj = localPool;

				break;
			case "o":
				if (orderPool == null) {
					jsonStr = loadPoolValue(orderPoolName);
					if (TextUtils.isEmpty(jsonStr)) {
						jsonStr = "{\"o\":{}}";
					}
					orderPool = JSON.parseObject(jsonStr);
				}

				poolJsonObj = orderPool;

				break;
			default:
				return resultJsonObj;
			}
		}

		resultJsonObj = getNestedObject(poolJsonObj, keyStr);

		return resultJsonObj;
	}

	/**
	 * Returns the public pool as held, without loading it; the constructor's preload normally
	 * fills it.
	 */
	public JSONObject getP() {
		return publicPool;
	}

	public String newLocalQueue(String order_name, String commander_name) {

		// For order "ord" and commander "cmd" the key is "l.ord.cmd".
		String logicName = "l." + order_name + "." + commander_name;
		return logicName;
	}

	public String newSubmitQueue(String order_name) {
		// For order "ord" this gives "s.ord.s" plus the current milliseconds, so two calls in the
		// same millisecond give the same key.
		String logicName = "s." + order_name + ".s"
				+ System.currentTimeMillis();
		return logicName;
	}

	/**
	 * Removes the node at keyStr in place and returns the pool, or null when storage is off.
	 */
	public JSONObject removeNode(JSONObject pool, String keyStr) {
		String[] keys = keyStr.split("\\.");
		if (pool == null) {
			return pool;
		}

		try {
			pool = removeNested(pool, keys, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pool;
	}

	/**
	 * Changes memory at once and queues a task with the key; the caller does not wait for the
	 * task.
	 */
	public void set(String keysStr, Object valueObj) {

		setPoolValue(keysStr, valueObj);

		executor.submit(new task(this, keysStr));

	}

	/**
	 * Replaces each "{dp.key}" placeholder with that key's value from the in-memory pools; for
	 * "{dp.p.name}", substring(4, length - 1) gives "p.name".
	 */
	public String str(String sData) {

		String strResult = sData;
		Pattern r = Pattern.compile("\\{dp\\..*?\\}");

		Matcher m = r.matcher(sData);

		List<String> tempKetList = new ArrayList<>();

		while (m.find()) {
			tempKetList.add(m.group());
		}

		for (String key : tempKetList) {

			String keyStr = key.substring(4, key.length() - 1);

			// Pools are read as held, without lazy loading, so a pool that is not loaded, or an
			// unknown first letter, turns its placeholder into "".
			JSONObject pool = null;

			if (keyStr.startsWith("syn")) {
				pool = synPool;
			} else {
				switch (keyStr.charAt(0)) {
				case 'p':

					pool = publicPool;

					break;
				case 'c':

					pool = configPool;

					break;
				case 'u':

					pool = unitPool;

					break;
				case 's':
					pool = submitPool;

					break;
				case 'l':

					pool = localPool;

					break;
				case 'o':

					pool = orderPool;

					break;
				}
			}

			strResult = strResult
					.replace(key, getJsonData(pool, keyStr));
		}

		// Replaced values may hold new placeholders, so the method calls itself again while any
		// remain.
		m = r.matcher(strResult);

		if (m.find()) {
			strResult = str(strResult);
		}

		return strResult;
	}

	/**
	 * Expects {"dp":[{"k":key,"v":value}, ...]}; it returns false when the text parses to null or
	 * the array is missing or empty, and an element that is not an object throws
	 * ClassCastException from the cast below.
	 */
	public boolean update(String data) {

		JSONObject jsonObj = JSON.parseObject(data);

		if (jsonObj == null) {

			return false;
		}

		JSONArray updates = jsonObj.getJSONArray("dp");

		if (updates == null || updates.size() == 0) {
			return false;
		}

		for (int i = 0; i < updates.size(); i++) {
			JSONObject entity = (JSONObject) updates.get(i);

			String keyName = entity.getString("k");
			Object keyValue = entity.get("v");
			setPoolValue(keyName, keyValue);
		}

		// All entries are applied to memory first, then a single task with the key "all" is
		// queued.
		executor.submit(new task(this, "all"));

		return true;
	}

	/**
	 * Parses the pool text, writes valueObj at keyStr and returns the new JSON text; empty input
	 * or any exception gives "", and with storage off the text comes back unchanged.
	 */
	public String updateNode(String pool, String keyStr, Object valueObj) {
		String[] keysObj = keyStr.split("\\.");

		if (TextUtils.isEmpty(pool)) {
			return "";
		}

		try {
			JSONObject poolObj = JSON.parseObject(pool);
			putNested(poolObj, keysObj, 0, valueObj);
			return poolObj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
