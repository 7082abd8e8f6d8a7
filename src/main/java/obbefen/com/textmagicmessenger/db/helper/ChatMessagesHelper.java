/*
 * Stores chat messages in the SQLite table "chat_message_table" and reads them back.
 * getContentValues and fromCursor convert between TMChatMessage and table rows, and every write
 * and read goes through them. Instance methods are bound to one chatId and get the database from
 * the DataBaseHelper singleton; static methods take a SQLiteDatabase from the caller or open one
 * themselves. Rows carry a local "id" and a remote "message_id". The pagination loader compares a
 * page from the server with the stored page and rewrites the rows while holding a class-wide
 * monitor. Writes run on AsyncDbLoader tasks or PriorityThreads, so callers learn the outcome only
 * through a DbCallback, where one is passed.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.util.CollectionUtil;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * Table helper for one chat: the pagination where-clause, per-chat deletes and the message_id
 * lookup all filter on the chatId given at construction.
 */
public class ChatMessagesHelper extends BaseTableHelper<TMChatMessage>{
    public static final String LOG_TAG = ChatMessagesHelper.class.getSimpleName();
    /**
     * Chat whose rows this instance reads and writes; it goes into getPaginationWhereArgs and into
     * the chat_id column of rows written by instance methods.
     */
    private final int chatId;
    /**
     * Static, so the doInBackground of every pagination loader, from any instance, runs one at a
     * time and page rewrites never interleave.
     */
    private static final Object asyncMonitor = new Object();

    public ChatMessagesHelper(int chatId) {
        this.chatId = chatId;
    }

    /**
     * Upserts one message and returns true if a row was inserted or updated. It returns false for
     * a null message or one without an id. A chatId of -1 leaves the chat out of both the lookup
     * and the written values.
     */
    public static boolean createOrUpdate(SQLiteDatabase db,TMChatMessage chatMessage,Integer chatId){
        if(chatMessage != null){
            // Local row id for this remote message_id, or -1 if none is found. For example,
            // message 42 in chat 3 matches on both columns.
            int id = getId(db,chatMessage.getId(),chatId);
            ContentValues cv  = getContentValues(chatMessage,chatId,id, SessionModule.getUserIdOrInvalidCode());
            if(cv != null){
                // The row already exists, and its local id goes into the ContentValues, so the
                // update rewrites the row in place.
                if(id > 0){
                    // exists - update
                    int result = db.update("chat_message_table",cv,"id" + "=?",new String[]{String.valueOf(id)});
                    return  result > 0;
                }else{
                    try {
                        long result = db.insertOrThrow("chat_message_table",null,cv);
                        return result > 0;
                    }catch (SQLiteConstraintException e){
                        Log.w(LOG_TAG, "Cannot insert message it's already available - try update it");
                        int result = db.update("chat_message_table",
                                cv,"message_id" + "=?",
                                new String[]{String.valueOf(chatMessage.getId())});
                        return result > 0;
                    }
                }
            }else{
                Log.e(LOG_TAG,"invalid contentValues! createOrUpdate");
            }
        }
        return false;
    }

    /**
     * Synchronous insert on the caller's thread. Passing -1 as the local id keeps "id" out of the
     * values. insert returns -1 on failure, which gives false, and any exception is logged and
     * also gives false.
     */
    public boolean createChatMessage(TMChatMessage object){
        try{
            ContentValues cv = getContentValues(object,chatId,-1,SessionModule.getUserIdOrInvalidCode());
            if(cv != null){
                long result = DataBaseHelper.getInstance().getWritableDbIgnoreLocker().insert(getTableName(),null,cv);
                boolean res = result > 0;
                return res;
            }
        }catch (Exception e){
            Log.e(LOG_TAG,"create",e);
        }
        return false;
    }

    /**
     * Fire-and-forget: no callback is passed to the loader, so the caller never sees the result of
     * createChatMessage.
     */
    public void create(TMChatMessage object) {
        AsyncDbLoader<TMChatMessage,Void,Boolean,Boolean> createTask = new AsyncDbLoader<TMChatMessage,Void,Boolean,Boolean>(object){
            @Override
            public Boolean doInBackground(Void[] params) {
                TMChatMessage source = getInputData();
                return source != null ? createChatMessage(source) : false;
            }
        };
        createTask.startLoader();

    }

    @Override
    public String getTableName() {
        return "chat_message_table";
    }

    /**
     * The single placeholder matches the one-element array from getPaginationWhereArgs, so the
     * page query is limited to this chatId.
     */
    @Override
    public String getPaginationWhere() {
        String where = "chat_id" + "=?";
        return where;
    }

    @Override
    public String[] getPaginationWhereArgs() {
        return new String[]{String.valueOf(chatId)};
    }

    /**
     * Newest first. Rows with equal message_time are ordered by direction descending, so "o" sorts
     * before "i", and then by message_id descending, which gives pages a fixed order.
     */
    @Override
    public String getPaginationOrder() {
        StringBuilder builder = new StringBuilder("message_time" + " " + DbOrder.DESC.value + ", "+
        "direction" + " " + DbOrder.DESC.value + ", " +
        "message_id" + " " + DbOrder.DESC.value);
        return builder.toString();
    }

    @Override
    public String getRecordIdColumnName() {
        return "message_id";
    }

    /**
     * The id is a remote message_id, not the local row id. It is looked up together with this
     * chatId. fromCursor takes the first matching row; null is returned when nothing matches or
     * the query throws.
     */
    public TMChatMessage getChatMessage(int id){
        Cursor c = null;
        try{
            String where = "chat_id" + "=? AND " + getRecordIdColumnName() + "=?";
            String[] args = new String[]{String.valueOf(chatId),String.valueOf(id)};
            c = DataBaseHelper.getInstance().getReadableDatabase().query(getTableName(),null,where,args,null,null,null);
            TMChatMessage chatMessage = fromCursor(c);
            return chatMessage;
        }catch (Exception e){
            Log.e(LOG_TAG,"getChatMessage",e);

        }finally {
            DataBaseHelper.closeCursor(c);
        }
        return null;
    }

    /**
     * When now is true the delete runs on the caller's thread. Otherwise it runs on a new
     * PriorityThread, and the caller gets no signal when it finishes or fails.
     */
    public static void deleteAllChatMessages(SQLiteDatabase db,boolean now){
        if(now){
            db.execSQL("delete from " + "chat_message_table");
        }else{
            PriorityThread thread = new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.execSQL("delete from " + "chat_message_table");
                }
            });
            thread.start();
        }

    }

    /**
     * Clears every row whose message_id is zero or negative, in all chats, on a background thread.
     * Errors are only logged.
     */
    public static void removeAllTempMessages(){
        PriorityThread thread = new PriorityThread(new Runnable() {
            @Override
            public void run() {
                try{
                    SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    db.delete("chat_message_table","message_id<=?",new String[]{String.valueOf(0)});
                }catch (Throwable e){
                    Log.e(LOG_TAG,"removeAllTempMessages",e);
                }
            }
        });
        thread.start();
    }

    /**
     * Same filter as removeAllTempMessages, but limited to this helper's chatId.
     */
    public void removeAllChatTempMessages(){
        PriorityThread thread = new PriorityThread(new Runnable() {
            @Override
            public void run() {
                try{
                    SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    db.delete("chat_message_table","message_id<=? AND chat_id=?",new String[]{String.valueOf(0),String.valueOf(chatId)});
                }catch (Throwable e){
                    Log.e(LOG_TAG,"removeAllChatTempMessages",e);
                }
            }
        });
        thread.start();
    }


    /**
     * Inserts the message only if no row has the same message_id and session_id pair. A constraint
     * failure on insert is logged and not treated as an error. Every path returns false, so
     * dbCallback always receives false.
     */
    public void tryCreateTempMessageAfterSend(TMChatMessage source, DbCallback<Boolean> dbCallback){
        AsyncDbLoader<TMChatMessage,Void,Boolean,Boolean> loader = new AsyncDbLoader<TMChatMessage,Void,Boolean,Boolean>(dbCallback,source){
            @Override
            public Boolean doInBackground(Void[] params) {

                TMChatMessage chatMessage = getInputData();
                if(chatMessage != null){
                    Cursor c = null;
                    try{

                        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        // The lookup does not filter on chat_id, so a match in any chat stops the
                        // insert.
                        c = db.query(ChatMessagesHelper.this.getTableName(),new String[]{"id"},"message_id" +"=? AND "+"session_id" + "=?",
                                new String[]{String.valueOf(chatMessage.getId()),String.valueOf(chatMessage.getSessionId())},null,null,null);
                       try{
                           if(DataBaseHelper.isCursorEmpty(c)){
                               ContentValues cv = getContentValues(chatMessage,chatId,-1,SessionModule.getUserIdOrInvalidCode());
                               db.insertOrThrow(ChatMessagesHelper.this.getTableName(),null,cv);
                           }else{
                               Log.i(LOG_TAG,"temp sent message available in table");
                           }
                       }catch (SQLiteConstraintException e1){
                           Log.w(LOG_TAG,"tryCreateTempMessageAfterSend message already available in table");
                       }
                    }catch (SQLiteConstraintException e){
                        // a constraint failure while opening or querying is ignored silently
                    }catch (Throwable e){
                        Log.e(LOG_TAG,"tryCreateTempMessageAfterSend error:",e);
                    }finally {
                        DataBaseHelper.closeCursor(c);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                if(dbCallback != null){
                    dbCallback.onResult(aBoolean);
                }
            }
        };
        loader.startLoader();
    }



    @Override
    public PaginationAsyncDbLoader<TMChatMessage> initPaginationAsyncDbLoader(final PaginationAsyncDbLoader.PageManageType manageType, final List<TMChatMessage> messages, final DbCallback<DbTransactionState> dbCallback, final int page, final int recordCount) {
        return new PaginationAsyncDbLoader<TMChatMessage>(manageType,messages,dbCallback){
            @Override
            public DbTransactionState doInBackground(Void[] params) {


                synchronized (asyncMonitor){
                    SQLiteDatabase db = null;
                    Cursor c = null;
                    try{
                        db = DataBaseHelper.getInstance().getWritableDatabase();
                        // For any other manageType the cursor stays null, listFromCursor returns
                        // an empty list, and the page counts as empty.
                        switch (manageType){
                            case UPDATE_PAGES:
                                c = getPaginationCursor(page,recordCount);
                                break;
                            case UPDATE_PAGE:
                                c = getCursorPage(Long.valueOf(page),Long.valueOf(recordCount));
                                break;
                        }
                        List<TMChatMessage> currentDbRecords = ChatMessagesHelper.listFromCursor(c);
                        Log.i(LOG_TAG,"count = " + currentDbRecords.size());
                        // Both sides empty means there is nothing to write.
                        if(currentDbRecords.size() == 0 && messages.size() == 0){
                            return DbTransactionState.DATA_EQUAL;
                        }else{
                            // Collects the incoming ids missing from the stored page, for logging
                            // only. With messages [5, 7] and stored [7], the log shows "5, ".
                            String exceptIds = "";
                            for (int i = 0 ;i<messages.size();i++) {
                                TMChatMessage source = messages.get(i);
                                boolean contain = false;
                                for (TMChatMessage dbThread : currentDbRecords) {
                                    if (source.getId().equals(dbThread.getId())) {
                                        contain = true;
                                        break;
                                    }
                                }
                                if (!contain) {
                                    exceptIds += String.valueOf(source.getId()) + ", ";
                                }
                            }
                            Log.i(LOG_TAG,"not found on page ids :" + exceptIds);


                            CollectionUtil util = new CollectionUtil();
                            // Pages judged equal by CollectionUtil are not rewritten, which saves
                            // three transactions.
                            if(util.isEqualsChatMessages(messages,currentDbRecords)){
                                Log.i(LOG_TAG,"chat messages are equals on page:" + page);
                                return DbTransactionState.DATA_EQUAL;
                            }else{

                                // First the stored page rows are deleted, limited to this app user
                                // and chat. Then any rows that already hold the incoming ids are
                                // deleted. Each step commits in its own transaction, so both
                                // deletes stay in place even if the later inserts fail.
                                db.beginTransaction();
                                int countDeleted = deleteMessages(chatId,currentDbRecords,db);
                                Log.i(LOG_TAG,"countDeletedByIds:" + countDeleted);
                                db.setTransactionSuccessful();
                                db.endTransaction();

                                db.beginTransaction();
                                countDeleted = deleteMessages(chatId,messages,db);
                                Log.i(LOG_TAG,"countDeletedByNewIds:" + countDeleted);
                                db.setTransactionSuccessful();
                                db.endTransaction();



                                db.beginTransaction();
                                int countSource = messages.size();

                                // If no session is available, the rows are written with
                                // app_user_id -1, which differs from the getUserIdOrInvalidCode
                                // value that other writes use.
                                int userId = -1;
                                try{
                                    userId = SessionModule.getSession().getUserSessionId();
                                }catch (Exception e){
                                    Log.e(LOG_TAG,"initPaginationAsyncDbLoader",e);
                                }
                                String missedRecordeIds = "";
                                for(int i = 0 ;i < countSource;i++){
                                    TMChatMessage source = messages.get(i);
                                    ContentValues cv = getContentValues(source,chatId,-1,userId);
                                    if(cv != null) {
                                        try {
                                            db.insertOrThrow(getTableName(),null,cv);
                                            missedRecordeIds += " " + source.getId();
                                            missedRecordeIds += ",";
                                        }catch (SQLiteConstraintException e){
                                            int updated = db.update(getTableName(),cv,getRecordIdColumnName()+"="+" ?",new String[]{String.valueOf(source.getId())});
                                            Log.w(LOG_TAG,"updated on fail insert: " + updated);
                                        }

                                    }
                                }

                                // The inserts are committed only here. Any exception earlier in
                                // the block skips this line and returns ERROR after the finally
                                // block runs.
                                DataBaseHelper.applyTransaction(db);
                                return DbTransactionState.UPDATED;
                            }
                        }
                    }catch (Exception e){
                        Log.e(LOG_TAG,"saveRecordsOnPage: ",e);
                    }finally {
                        DataBaseHelper.closeCursor(c);
                        DataBaseHelper.endTransaction(db);
                    }
                    return DbTransactionState.ERROR;
                }

            }
        };
    }

    /**
     * Returns the chat_id of every row whose message_id is in ids, optionally limited by
     * direction. It can hold duplicates, since each matching message adds its chat. It returns an
     * empty array when nothing matches or the query throws.
     */
    public static Integer[] getChatsIds(SQLiteDatabase db,Integer[] ids,Messages messages){
        Cursor c = null;
        try{
            DataBaseHelper.DbExec exec = DataBaseHelper.prepareListIntegersForCustomExec(ids);
            String w = null;
            String[] args = null;
            switch (messages){
                case INCOMING:
                    w = "message_id" + " IN (" + exec.getExecWhereClause() + ") AND " + "direction" + "=?";
                    // The direction value is appended after the IN arguments so that it fills the
                    // last "?". For example, ids [4, 9] give args [4, 9, "i"].
                    args = Arrays.copyOf(exec.getExecWhereArgs(),exec.getExecWhereArgs().length+1);
                    args[args.length-1] = "i";
                    break;
                case OUTCOMING:
                    w = "message_id" + " IN (" + exec.getExecWhereClause() + ") AND " + "direction" + "=?";
                    args = Arrays.copyOf(exec.getExecWhereArgs(),exec.getExecWhereArgs().length+1);
                    args[args.length-1] = "o";
                    break;
                default:
                    w = "message_id" + " IN (" + exec.getExecWhereClause() + ")";
                    args = exec.getExecWhereArgs();
            }
            c = db.query("chat_message_table",new String[]{"chat_id"},w,args,null,null,null);
            if(!DataBaseHelper.isCursorEmpty(c)){
                Integer[] chatIds = new Integer[c.getCount()];
                // Each chat_id is stored at the cursor's current position, so the array length
                // equals c.getCount() and indexes run from 0 to count - 1.
                do{
                    chatIds[c.getPosition()] = c.getInt(0);
                }while (c.moveToNext());
                return chatIds;
            }
        }catch (Exception e){
            Log.e(LOG_TAG,"getMessagesIds",e);
        }finally {
            DataBaseHelper.closeCursor(c);
        }
        return new Integer[0];
    }


    /**
     * Deletes each listed message one row at a time and returns the total number of rows removed.
     * A null list gives 0. Values are written into the SQL itself: chat 3, user 10 and message 42
     * give "message_id=42 AND app_user_id=10 AND chat_id=3".
     */
    public static int deleteMessages(int chatId,List<TMChatMessage> ids,SQLiteDatabase db){
        int deleteTotal = 0;
        if(ids != null){
            int count = ids.size();
            int countTotal = 0;
            int id = -1;

            try {
                // If there is no valid session, id stays -1, so only rows written with app_user_id
                // -1 can match.
                id = SessionModule.getSession().getUserSessionId();
            } catch (InvalidUserSessionException e) {
                // no valid session: keep -1
            }
            String extraWhere = "app_user_id" + "=" + id + " AND " + "chat_id" + "=" + chatId;
            for(int i = 0;i<count;i++){
                TMChatMessage ac = ids.get(i);
                int res = db.delete("chat_message_table", "message_id" + "=" + ac.getId() + " AND " + extraWhere, null);
                countTotal += res;
            }
            deleteTotal = countTotal;
        }
        return deleteTotal;
    }

    /**
     * Same per-row delete as deleteMessages, but it takes plain message ids. ids must not be null,
     * because size() is called right away.
     */
    private static int deleteMessagesByIds(int chatId, List<Integer> ids,SQLiteDatabase db){
        int deleteTotal = 0;
        int count = ids.size();
        int countTotal = 0;
        int id = -1;

        try {
            id = SessionModule.getSession().getUserSessionId();
        } catch (InvalidUserSessionException e) {
            // no valid session: keep -1
        }
        String extraWhere = "app_user_id" + "=" + id + " AND " + "chat_id" + "=" + chatId;
        for(int i = 0;i<count;i++){
            Integer messageId = ids.get(i);
            int res = db.delete("chat_message_table", "message_id" + "=" + messageId+ " AND " + extraWhere, null);
            countTotal += res;
        }
        deleteTotal = countTotal;
        return deleteTotal;
    }

    /**
     * Removes every message belonging to any of the given chats in a single delete.
     */
    public static void deleteChatsMessages(SQLiteDatabase db,Integer[] ids){
        DataBaseHelper.DbExec exec = DataBaseHelper.prepareListIntegersForCustomExec(ids);
        db.delete("chat_message_table","chat_id" + " IN (" + exec.getExecWhereClause() + ")",exec.getExecWhereArgs());
    }

    /**
     * Deletes by message_id across all chats and users. Errors are logged and not passed on to the
     * caller.
     */
    public static void deleteMessagesByIds(SQLiteDatabase db,List<Integer> ids){
        DataBaseHelper.DbExec exec = DataBaseHelper.prepareListIntegersForCustomExec(ids);
        try{
            db.delete("chat_message_table","message_id" + " IN (" + exec.getExecWhereClause() + ")",exec.getExecWhereArgs());
        }catch (Exception e){
            Log.e(LOG_TAG,"deleteMessagesByIds",e);
        }

    }

    /**
     * Runs the scoped deleteMessagesByIds on a background loader inside one transaction and
     * reports true if at least one row went. The transaction is marked successful before the
     * return, and endTransaction in the finally block then closes it.
     */
    public static void deleteMessagesByIds(final int chatId, final List<Integer> ids, DbCallback<Boolean> dbCallback){
        AsyncDbLoader<List<Integer>,Void,Boolean,Boolean> loader = new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(dbCallback,ids) {

            @Override
            public Boolean doInBackground(Void[] params) {
                List<Integer> ids = getInputData();
                if(ids != null){
                    SQLiteDatabase db = null;
                    try{
                        db = DataBaseHelper.getInstance().getWritableDatabase();
                        db.beginTransaction();
                        int result = ChatMessagesHelper.deleteMessagesByIds(chatId,ids,db);
                        db.setTransactionSuccessful();
                        return  result > 0;
                    }catch (Exception e){
                        Log.e(LOG_TAG,"deleteMessagesByIds",e);
                    }finally {
                        DataBaseHelper.endTransaction(db);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if(dbCallback != null){
                    dbCallback.onResult(aBoolean);
                }
            }
        };
        loader.startLoader();
    }


    /**
     * Removes only outgoing ("o") rows of the given session.
     */
    public static void deleteOutBoundMessagesBySessionId(SQLiteDatabase db,int sessionId){
        String where = "session_id" + "=? AND " + "direction" + "=?";
        String[] args = new String[]{String.valueOf(sessionId),"o"};
        db.delete("chat_message_table",where,args);
    }

    /**
     * Returns the local "id" of the first row with this message_id, or -1 if none exists or the
     * query fails. A chatId of -1 drops the chat filter: message 42 then gives "message_id=?" with
     * ["42"].
     */
    public static int getId(SQLiteDatabase db,Integer messageId,Integer chatId){
        Cursor c = null;
        try{
            String w = "message_id" + "=?" +  (chatId != -1 ? " AND " + "chat_id" + "=?" : "");
            String args[] = chatId != -1 ? new String[]{String.valueOf(messageId),String.valueOf(chatId)} : new String[]{String.valueOf(messageId)};
            c = db.query("chat_message_table",new String[]{"id"},w,args,null,null,null);
            if(DataBaseHelper.isCursorEmpty(c)){
                return -1;
            }
            return c.getInt(0);
        }catch (Exception e){
            Log.e(LOG_TAG,"getId",e);
        }finally {
            DataBaseHelper.closeCursor(c);
        }
        return -1;
    }


    /**
     * Returns null when the message or its id is null, and callers skip the write in that case. An
     * id or chatId of -1, a null message time or a sessionId of 0 leaves that column out of the
     * values.
     */
    public static ContentValues getContentValues(TMChatMessage contact,int chatId,int id,int appUserId){
        if(contact != null && contact.getId() != null){
            Integer remoteId = contact.getId();
            ContentValues cv = new ContentValues();
            cv.put("message_id",remoteId);
            if(id != -1){
                cv.put("id",id);
            }
            if(chatId != -1){
                cv.put("chat_id", chatId);
            }

            cv.put("app_user_id",appUserId);
            cv.put("direction",contact.getDirection());
            cv.put("sender",contact.getSender());
            Date curTime = contact.getMessageTime();
            if(curTime != null){
                // The time is stored as epoch milliseconds, which fromCursor reads back with
                // getLong.
                cv.put("message_time",curTime.getTime());
            }
            cv.put("text",contact.getText());
            cv.put("receiver",contact.getReceiver());
            cv.put("status",contact.getStatus());
            cv.put("first_name",contact.getFirstName());
            cv.put("last_name",contact.getLastName());
            Integer sessionId = contact.getSessionId();
            if(sessionId != 0){
                cv.put("session_id",sessionId);
            }
            return cv;
        }
        return null;
    }

    /**
     * Reads every row, starting from the current cursor position, through fromCursor. A null or
     * empty cursor gives an empty list, never null.
     */
    public static List<TMChatMessage> listFromCursor(Cursor c){
        List<TMChatMessage> chats = new ArrayList<>();
        if(!DataBaseHelper.isCursorEmpty(c)){
            do{
                TMChatMessage message = fromCursor(c);
                if(message != null){
                    chats.add(message);
                }else{
                    Log.w(LOG_TAG,"listFromCursor chatMessage is NULL");
                }
            }while(c.moveToNext());
        }
        return chats;
    }

    /**
     * Reads the row at the cursor. A cursor that has not been moved yet is first moved to its
     * first row. It returns null for a null cursor or one past its last row. The cursor is not
     * advanced, so the caller must move it.
     */
    public static TMChatMessage fromCursor(Cursor c){
        if(c != null && !c.isAfterLast()){
            if(c.isBeforeFirst()){
                c.moveToFirst();
            }
            TMChatMessage message = new TMChatMessage(null);
            message.setId(c.getInt(c.getColumnIndex("message_id")));
            message.setDirection(c.getString(c.getColumnIndex("direction")));
            message.setSender(c.getString(c.getColumnIndex("sender")));
            Long time = c.getLong(c.getColumnIndex("message_time"));
            message.setMessageTime(time);
            message.setText(c.getString(c.getColumnIndex("text")));
            message.setReceiver(c.getString(c.getColumnIndex("receiver")));
            message.setStatus(c.getString(c.getColumnIndex("status")));
            message.setFirstName(c.getString(c.getColumnIndex("first_name")));
            message.setLastName(c.getString(c.getColumnIndex("last_name")));
            message.setSessionId(c.getInt(c.getColumnIndex("session_id")));
            return message;
        }
        return null;
    }

    /**
     * Direction filter for getChatsIds. ALL takes the default branch and adds no direction
     * condition.
     */
    public enum Messages{
        ALL,
        INCOMING,
        OUTCOMING
    }

    /**
     * Deletes rows by message_id alone, with no chat_id filter, on a background loader. It reports
     * true if at least one row was removed.
     */
    public void deleteMessageById(final Integer id, DbCallback<Boolean> dbCallback){
        AsyncDbLoader<Integer,Void,Boolean,Boolean> loader = new AsyncDbLoader<Integer, Void, Boolean, Boolean>(dbCallback){

            @Override
            public Boolean doInBackground(Void[] params) {
                try{
                    SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    int res = db.delete(getTableName(),getRecordIdColumnName() + "=?",new String[]{String.valueOf(id)});
                    return res > 0;
                }catch (Exception e){
                    Log.e(LOG_TAG,"deleteMessageById",e);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if(dbCallback != null){
                    dbCallback.onResult(aBoolean);
                }
            }


        };
        loader.startLoader();
    }

    /**
     * Overwrites the row with this message_id synchronously and returns true if a row changed.
     * When chatId is not -1, the values also set chat_id, so the matched row ends up in this
     * helper's chat.
     */
    public boolean update(TMChatMessage object,Integer id){
        if(object != null){
            ContentValues cv = getContentValues(object,chatId,-1,SessionModule.getUserIdOrInvalidCode());
            if(cv != null){
                try{
                    int result = DataBaseHelper.getInstance().getWritableDbIgnoreLocker().update(getTableName(),cv, getRecordIdColumnName() + "=?",
                            new String[]{String.valueOf(id)});
                    return result > 0;
                }catch (Throwable e){
                    Log.e(LOG_TAG,"update",e);
                }
            }else{
                Log.e(LOG_TAG,"invalid contentValues! update");
            }
        }
        return false;
    }
}
