/*
 * Builds a new paging source for ContactListsViewModel on each call. Index 0 reads contact lists
 * from the local Room table. Any other index builds a ContactListPagingSource from the view
 * model's repository, current search query and mineOnly flag. invoke has two branches that both
 * call createPagingSource, so the real choice on index happens there.
 */
package app.contactlists;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.contacts3.AppDependencies;
import app.contacts3.ContactListQuery;
import app.data.ContactListRepository;

import java.util.TreeMap;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class ContactListPagingSourceFactory extends Lambda implements Function0 {
    public final int index;
    public final ContactListsViewModel viewModel;

    public ContactListPagingSourceFactory(ContactListsViewModel contactListsViewModel, int index) {
        super(0);
        this.index = index;
        this.viewModel = contactListsViewModel;
    }

    public final PagingSource createPagingSource() {
        int index = this.index;
        ContactListsViewModel viewModel = this.viewModel;
        if (index == 0) {
            ListsRemoteMediator listsRemoteMediator = viewModel.contactListSource;
            boolean initialLoad = listsRemoteMediator.initialLoad;
            ContactListRepository listRepository = listsRemoteMediator.listRepo;
            // While the mediator's initialLoad is set, only rows with isMine == 1 are read and the
            // last argument is 1 instead of 0. Both queries sort by name, ignoring case.
            if (initialLoad) {
                AppDependencies dao = listRepository.getDatabase().contactListDao();
                TreeMap queryPool = RoomSQLiteQuery.queryPool;
                // acquire takes 0 because the SQL has no bind arguments.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contact_lists WHERE isMine == 1 ORDER BY name COLLATE NOCASE ASC", 0);
                RoomDatabase roomDatabase = (RoomDatabase) dao.database;
                return new ContactListQuery(dao, query, roomDatabase, new String[]{"contact_lists"}, 1);
            } else {
                AppDependencies dao = listRepository.getDatabase().contactListDao();
                TreeMap queryPool = RoomSQLiteQuery.queryPool;
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contact_lists ORDER BY name COLLATE NOCASE ASC", 0);
                RoomDatabase roomDatabase = (RoomDatabase) dao.database;
                return new ContactListQuery(dao, query, roomDatabase, new String[]{"contact_lists"}, 0);
            }
        } else {
            // The query text is read when the source is built, so a new search applies only to a
            // source built after it.
            return new ContactListPagingSource(viewModel.listRepo, (String) viewModel.query.getValue(), viewModel.mineOnly);
        }
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return createPagingSource();
            default:
                return createPagingSource();
        }
    }
}
