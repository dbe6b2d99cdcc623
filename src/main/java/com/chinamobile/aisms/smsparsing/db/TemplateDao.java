/*
 * Stores SMS-parsing templates in the single SQLite table TemplateDb and finds the stored regex
 * that matches a message body from a given port. One shared instance holds the database handle it
 * obtained when first built. Every read and write branches on whether that handle is a
 * SQLiteDatabase: when it is, the call goes through NBSSQLiteInstrumentation, and otherwise the
 * handle is called directly. save picks update or insert by id, and before an insert it evicts one
 * row once the table reaches 1500 rows. The two matching methods scan rows with the same port in
 * descending templateSource order and stop at the first regex that matches the whole body.
 */
package com.chinamobile.aisms.smsparsing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.chinamobile.aisms.netconfig.TemplateDbHelper;
import com.chinamobile.aisms.smsparsing.entity.Template;
import com.chinamobile.aisms.util.DeviceInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

@NBSInstrumented public class TemplateDao {
  /**
   * Lazily created by getInstance and shared by all callers, so every caller works on the same
   * database handle.
   */
  public static TemplateDao instance = null;
  /**
   * Obtained once in the constructor; a Context passed to later getInstance calls is never used to
   * reopen it.
   */
  private SQLiteDatabase db = null;

  private TemplateDao(Context context) {
    db = TemplateDbHelper.obtainDatabase(context);
  }

  /**
   * Synchronized so that concurrent first calls build only one instance; only the first caller's
   * Context reaches TemplateDbHelper.
   */
  public static synchronized TemplateDao getInstance(Context context) {
    if (instance == null) instance = new TemplateDao(context);
    return instance;
  }

  // 插入模板
  public int insert(Template template) {
    // Stays 0 when template is null, so nothing is written in that case.
    int re = 0;
    if (template != null) {
      // Every column is put, nulls included, so a new row stores exactly what the template holds;
      // update, by contrast, skips nulls.
      ContentValues cv = new ContentValues();
      cv.put("id", template.getTemplateId());
      cv.put("name", template.getTemplateName());
      cv.put("port", template.getPort());
      // The column is named fristword in every read and write in this class, so any rename must
      // change all of them together.
      cv.put("fristword", template.getFirstWord());
      cv.put("lastword", template.getLastWord());
      cv.put("example", template.getExample());
      cv.put("templateContent", template.getTemplateContent());
      cv.put("latestOperateTime", template.getLatestOperateTime());
      cv.put("extend1", template.getExtend1());
      cv.put("extend2", template.getExtend2());
      cv.put("keyvaluejson", template.getKeyValueJson());
      cv.put("yellowId", template.getYellowId());
      cv.put("yellowPageId", template.getYellowPageId());
      cv.put("matchtime", template.matchTime);
      cv.put("type", template.type);
      cv.put("style", template.style);
      cv.put("templateSource", template.templateSource);
      if(!(db instanceof SQLiteDatabase)){
        re = (int) db.insert("TemplateDb", null, cv);
      }else{
        re = (int) NBSSQLiteInstrumentation.insert(db, "TemplateDb", null, cv);
      }
      // Reduces the row id returned by insert to a flag: 0 only when the id is 0, and 1 for any
      // other value.
      re = re == 0 ? 0 : 1;
    }
    return re;
  }

  /**
   * Reports whether any row with this id has a non-empty _id; query errors are logged and give
   * false.
   */
  public boolean exists(String id) {
    boolean isExist = false;
    Cursor cur = null;
    try {
      if (!(db instanceof SQLiteDatabase)){
        cur = db.query("TemplateDb", new String[] {"_id"}, "id= ?", new String[] {id},
            null, null, null);
      }else{
        cur = NBSSQLiteInstrumentation.query(db, "TemplateDb", new String[] {"_id"}, "id= ?",
            new String[] {id}, null, null, null);
      }
      // Stops at the first row with a non-empty _id, so duplicate ids still yield a single true.
      while (cur.moveToNext()) {
        String templateId = cur.getString(cur.getColumnIndex("_id"));
        if (!TextUtils.isEmpty(templateId)) {
          isExist = true;
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closes the cursor directly, unlike the other reads, which close it through
      // DeviceInfo.closeCursor.
      if (cur != null) cur.close();
    }
    return isExist;
  }

  // 保存模板
  public void save(Template template) {
    if (template != null) {
      // An existing id is updated in place, so the size cap is checked only for new ids.
      if (exists(template.templateId)) update(template);
      else {
        // Example: with 1500 rows and a new id, count2 returns 1500, so deleteOldest runs before
        // the insert. If no row qualifies for eviction, nothing is deleted and the table grows to
        // 1501.
        if (count2() >= 1500) deleteOldest();
        insert(template);
      }
    }
  }

  // 根据id删除模板
  public void deleteByIds(JSONArray ids) {
    // Issues one delete per array element, outside any transaction, so a failure partway through
    // keeps the earlier deletions.
    for (int i = 0; i < ids.length(); i++) {
      String id = ids.optString(i);
      if (!(db instanceof SQLiteDatabase)){
        db.delete("TemplateDb", "id= ?", new String[] {id});
      }else{
        NBSSQLiteInstrumentation.delete(db, "TemplateDb", "id= ?", new String[] {id});
      }
    }
  }

  // 更新模版
  public void update(Template template) {
    if (template != null) {
      ContentValues cv = new ContentValues();

      // putIfNotNull leaves out null fields, so a partly filled template changes only the columns
      // it carries and keeps the stored values of the rest.
      putIfNotNull(cv, "id", template.getTemplateId());
      putIfNotNull(cv, "name", template.getTemplateName());
      putIfNotNull(cv, "port", template.getPort());
      putIfNotNull(cv, "fristword", template.getFirstWord());
      putIfNotNull(cv, "lastword", template.getLastWord());
      putIfNotNull(cv, "example", template.getExample());
      putIfNotNull(cv, "templateContent", template.getTemplateContent());
      putIfNotNull(cv, "latestOperateTime", template.getLatestOperateTime());
      putIfNotNull(cv, "extend1", template.getExtend1());
      putIfNotNull(cv, "extend2", template.getExtend2());
      putIfNotNull(cv, "keyvaluejson", template.getKeyValueJson());
      putIfNotNull(cv, "yellowId", template.getYellowId());
      putIfNotNull(cv, "yellowPageId", template.getYellowPageId());
      putIfNotNull(cv, "matchtime", template.matchTime);
      putIfNotNull(cv, "type", template.type);
      putIfNotNull(cv, "style", template.style);
      putIfNotNull(cv, "templateSource", template.templateSource);

      if (!(db instanceof SQLiteDatabase)){
        // The row is chosen by the templateId field rather than by the getter used to fill the
        // values.
        db.update("TemplateDb", cv, "id= ?", new String[] {template.templateId});
      }else{
        NBSSQLiteInstrumentation.update(db, "TemplateDb", cv, "id= ?", new String[] {template.templateId});
      }
    }
  }

  /**
   * Keeps null values out of cv, so the update cannot overwrite a column with null.
   */
  private void putIfNotNull(ContentValues cv, String key, String value) {
    if (value != null) cv.put(key, value);
  }

  /**
   * Builds one Template per row. If a read fails partway through, the error is logged and the rows
   * read so far are returned.
   */
  public ArrayList<Template> queryAll(Context context) {
    ArrayList<Template> al = new ArrayList<>();
    Template tm;
    Cursor cur = null;
    try {
      if (!(db instanceof SQLiteDatabase)){
        cur = db.query("TemplateDb", null, null, null, null, null, null);
      }else{
        cur = NBSSQLiteInstrumentation.query(db, "TemplateDb", null, null, null, null, null, null);
      }
      while (cur.moveToNext()) {
        tm = new Template();
        tm.setTemplateId(cur.getString(cur.getColumnIndex("id")));
        tm.setTemplateName(cur.getString(cur.getColumnIndex("name")));
        tm.setPort(cur.getString(cur.getColumnIndex("port")));
        tm.setFirstWord(cur.getString(cur.getColumnIndex("fristword")));
        tm.setLastWord(cur.getString(cur.getColumnIndex("lastword")));
        tm.setExample(cur.getString(cur.getColumnIndex("example")));
        tm.setTemplateContent(cur.getString(cur.getColumnIndex("templateContent")));
        tm.setLatestOperateTime(cur.getString(cur.getColumnIndex("latestOperateTime")));
        tm.setExtend1(cur.getString(cur.getColumnIndex("extend1")));
        tm.setExtend2(cur.getString(cur.getColumnIndex("extend2")));
        tm.setKeyValueJson(cur.getString(cur.getColumnIndex("keyvaluejson")));
        tm.setYellowId(cur.getString(cur.getColumnIndex("yellowId")));
        tm.setYellowPageId(cur.getString(cur.getColumnIndex("yellowPageId")));
        // matchtime is not read back here, so these templates do not carry the match time through
        // this method.
        tm.setType(cur.getString(cur.getColumnIndex("type")));
        tm.setStyle(cur.getString(cur.getColumnIndex("style")));
        tm.setTemplateSource(cur.getString(cur.getColumnIndex("templateSource")));
        al.add(tm);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      DeviceInfo.closeCursor(cur, context);
    }
    return al;
  }

  /**
   * On a match, fills the caller's template from the winning row and returns the matcher so the
   * caller can read its groups. It returns null when no row matches or the query fails, and
   * template is then left unchanged.
   */
  public Matcher matchTemplate(Context context, String port, String body, Template template) {
    Cursor cursor = null;
    String lastword;

    try {
      String[] selectionArgs = {port};
      // Higher templateSource values are tried first, which decides the winner when several stored
      // regexes match the same body.
      String orderBy = "templateSource DESC";
      if(!(db instanceof SQLiteDatabase)){
        cursor = db.query("TemplateDb", null, "port=?", selectionArgs, null, null, orderBy);
      }else{
        cursor = NBSSQLiteInstrumentation.query(
       db, "TemplateDb", null, "port=?", selectionArgs, null, null,
       orderBy);
      }
      while (cursor.moveToNext()) {
        // Despite its name, lastword holds the templateContent column, which is used as the regex.
        lastword = cursor.getString(cursor.getColumnIndex("templateContent"));

        Pattern pattern = null;
        try {
          // DOTALL lets the dot match line breaks, so multi-line messages can match. A row whose
          // pattern fails to compile is skipped rather than ending the scan.
          pattern = Pattern.compile(lastword, Pattern.DOTALL);
        } catch (Exception e) {
          e.printStackTrace();
          continue;
        }
        Matcher matcher = pattern.matcher(body);
        // matches() demands that the whole body fit the pattern; a match on only part of the body
        // is not enough.
        if (matcher.matches()) {
          template.setTemplateId(cursor.getString(cursor.getColumnIndex("id")));
          template.setTemplateName(cursor.getString(cursor.getColumnIndex("name")));
          template.setPort(cursor.getString(cursor.getColumnIndex("port")));
          template.setFirstWord(cursor.getString(cursor.getColumnIndex("fristword")));
          template.setLastWord(cursor.getString(cursor.getColumnIndex("lastword")));
          template.setExample(cursor.getString(cursor.getColumnIndex("example")));
          // Reuses the already-read pattern text instead of reading the column again.
          template.setTemplateContent(lastword);
          template.setLatestOperateTime(cursor.getString(cursor.getColumnIndex("latestOperateTime")));
          template.setExtend1(cursor.getString(cursor.getColumnIndex("extend1")));
          template.setExtend2(cursor.getString(cursor.getColumnIndex("extend2")));
          template.setKeyValueJson(cursor.getString(cursor.getColumnIndex("keyvaluejson")));
          template.setYellowId(cursor.getString(cursor.getColumnIndex("yellowId")));
          template.setYellowPageId(cursor.getString(cursor.getColumnIndex("yellowPageId")));
          template.setType(cursor.getString(cursor.getColumnIndex("type")));
          template.setStyle(cursor.getString(cursor.getColumnIndex("style")));
          template.setTemplateSource(cursor.getString(cursor.getColumnIndex("templateSource")));
          return matcher;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      DeviceInfo.closeCursor(cursor, context);
    }
    return null;
  }

  /**
   * Same port filter and order as matchTemplate, but it reads only templateContent and answers yes
   * or no without filling a template.
   */
  public boolean hasMatchingTemplate(Context context, String port, String body) {
    Cursor cursor = null;
    String lastword;

    try {
      String[] selectionArgs = {port};
      String orderBy = "templateSource DESC";
      if (!(db instanceof SQLiteDatabase)){
        cursor = db.query("TemplateDb", new String[]{"templateContent"},
                "port=?", selectionArgs, null, null, orderBy);
      }else{
        cursor = NBSSQLiteInstrumentation.query(db,"TemplateDb", new String[]{"templateContent"},
                "port=?", selectionArgs, null, null, orderBy);
      }
      while (cursor.moveToNext()) {
        lastword = cursor.getString(cursor.getColumnIndex("templateContent"));
        if (matchesRegex(body, lastword)) {
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      DeviceInfo.closeCursor(cursor, context);
    }

    return false;
  }

  /**
   * Full-body DOTALL match. A pattern that will not compile, or any other exception, gives false
   * instead of propagating.
   */
  private boolean matchesRegex(String text, String regex) {
    try {
      Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
      Matcher matcher = pattern.matcher(text);
      return matcher.matches();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * 通过id 查找模板对象
   */
  public Template findById(Context context, String id) {
    // Returns the first row with this id, or null when there is none.
    Template tm = null;
    String[] selectionArgs = {id};
    Cursor cursor = null;
    try {
      if (!(db instanceof SQLiteDatabase)){
        cursor = db.query("TemplateDb", null, "id=?", selectionArgs, null, null, null);
      }else{
        cursor = NBSSQLiteInstrumentation.query(db,"TemplateDb", null, "id=?", selectionArgs, null, null, null);
      }
      while (cursor.moveToNext()) {
        tm = new Template();
        tm.setTemplateId(cursor.getString(cursor.getColumnIndex("id")));
        tm.setTemplateName(cursor.getString(cursor.getColumnIndex("name")));
        tm.setPort(cursor.getString(cursor.getColumnIndex("port")));
        tm.setFirstWord(cursor.getString(cursor.getColumnIndex("fristword")));
        tm.setLastWord(cursor.getString(cursor.getColumnIndex("lastword")));
        tm.setExample(cursor.getString(cursor.getColumnIndex("example")));
        tm.setTemplateContent(cursor.getString(cursor.getColumnIndex("templateContent")));
        tm.setLatestOperateTime(cursor.getString(cursor.getColumnIndex("latestOperateTime")));
        tm.setExtend1(cursor.getString(cursor.getColumnIndex("extend1")));
        tm.setExtend2(cursor.getString(cursor.getColumnIndex("extend2")));
        tm.setKeyValueJson(cursor.getString(cursor.getColumnIndex("keyvaluejson")));
        tm.setYellowId(cursor.getString(cursor.getColumnIndex("yellowId")));
        tm.setYellowPageId(cursor.getString(cursor.getColumnIndex("yellowPageId")));
        tm.setType(cursor.getString(cursor.getColumnIndex("type")));
        tm.setStyle(cursor.getString(cursor.getColumnIndex("style")));
        tm.setTemplateSource(cursor.getString(cursor.getColumnIndex("templateSource")));
        // Only the first matching row is used, even if the id appears more than once.
        break;
      }
    } catch (Exception e) {
      // Discards a half-filled template so that callers see either a complete result or null.
      tm = null;
      e.printStackTrace();
    } finally {
      DeviceInfo.closeCursor(cursor, context);
    }
    return tm;
  }

  public long count2() {
    // Counts every row regardless of type, while deleteOldest removes only type 1 rows.
    SQLiteStatement statement = db.compileStatement("select count(*) from TemplateDb");
    long count = statement.simpleQueryForLong();
    return count;
  }

  // 删除90天内未匹配过的、最早操作的一条 type 为 1 的模板
  public void deleteOldest() {
    String where = "type =? " + "and matchtime <?";
    // The 90L makes the arithmetic long: 90 × 86,400,000 = 7,776,000,000 ms, which exceeds the int
    // range of about 2.1 billion. With int arithmetic the product would overflow.
    long ti = System.currentTimeMillis() - 90L * 24 * 60 * 60 * 1000;
    // The cutoff is passed as a bound string argument and compared against matchtime in SQL.
    String whereValue[] = {"1", "" + ti};
    Template returnTemplate = new Template();

    try {
      Cursor cursor;
      if(!(db instanceof SQLiteDatabase)){
        // Ascending latestOperateTime puts the earliest-operated qualifying row first, and only
        // that first row is used.
        cursor = db.query("TemplateDb", null, where, whereValue, null, null,
                "latestOperateTime asc");
      } else{
        cursor = NBSSQLiteInstrumentation.query(
       db, "TemplateDb", null, where, whereValue, null, null,
       "latestOperateTime asc");
      }

      if (cursor.moveToFirst()) {
        returnTemplate.templateId = cursor.getString(cursor.getColumnIndex("id"));
      }
      String deleteWhere = "id = ?";
      // The cursor is closed before the delete, after the one id it needs has been read.
      cursor.close();
      // Deletes nothing when no type 1 row has a matchtime older than the cutoff.
      if (returnTemplate.templateId != null) {
        String[] deleteArgs = {returnTemplate.templateId};
        if(!(db instanceof SQLiteDatabase)){
          db.delete("TemplateDb", deleteWhere, deleteArgs);
        } else{
          NBSSQLiteInstrumentation.delete(
         db, "TemplateDb", deleteWhere, deleteArgs);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
