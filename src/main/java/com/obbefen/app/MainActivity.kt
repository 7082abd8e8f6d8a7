/*
 * Hosts the main shell, which has a drawer, a toolbar, a bottom navigation bar and a navigation
 * host, all tied to one MainViewModel. The init blocks and onCreate launch collectors that react
 * to the model. onCreate also starts the update check and the initial data load in the model's
 * scope, and onResume refreshes the unread count. The home button either goes back or opens the
 * drawer, depending on the toolbar's arrow icon. onDestroy tears down the shared socket service.
 */
package com.obbefen.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.avatar.AvatarCallback
import app.binding2.ActivityMainBinding
import app.startup.MainMenuCallbacks
import app.startup.ActivityCreatedCollector
import app.startup.ActivityStartedCollector
import app.startup.AppUpdateChecker
import app.startup.BaseActivity
import app.startup.CollectWhenCreated
import app.startup.DrawerAdapter
import app.startup.DrawerClickListener
import app.startup.DrawerNavigationHandler
import app.startup.InitialDataLoader
import app.startup.MainNavListener
import app.startup.MainViewModel
import app.startup.MainActivitySupplier
import app.startup.ResultErrorHandler
import app.startup.UpdateDialogCoroutine
import app.startup.MainActivityCallbacks
import com.obbefen.app.core.entity.AuthUser
import androidx.lifecycle.ViewModelProvider
import app.startup.NavItem
import app.startup.repeatNavigationEvents as RepeatNavigationCollector
import app.startup.UnreadCountLoader
import app.notifications.RuntimeHelpers as SharedHelper
import app.recipients.AppContainer
import app.ui.UiCallbacks
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R

class MainActivity : BaseActivity() {
    @JvmField
    var binding: ActivityMainBinding? = null

    lateinit var navController: NavHostController

    lateinit var toolbarLogo: View
    lateinit var toolbarDivider: View

    lateinit var bottomNav: BottomNavigationView

    /** Set on each destination change: the drawer icon shows on top-level screens. */
    @JvmField
    var isTopLevelDestination = true

    /**
     * lifecycleScope exists from construction, so these coroutines are launched before onCreate
     * runs.
     */
    init {
        isRootActivity = true
        lifecycleScope.launch { CollectWhenCreated(this@MainActivity) }
    }

    /**
     * The adapter is built on first access, which happens when onCreate attaches it to the drawer
     * list.
     */
    @JvmField
    val adapter: Lazy<DrawerAdapter> = lazy { MainActivitySupplier(this, 0).invoke() as DrawerAdapter }

    /**
     * The viewModels delegate creates the model on first access and keeps it across configuration
     * changes, using the factory from the supplier.
     */
    val viewModel: MainViewModel by viewModels { MainActivitySupplier(this, 1).invoke() as ViewModelProvider.Factory }

    /** The same model under the name the shell's Java handlers use. */
    val viewModel2: MainViewModel
        get() = viewModel

    /**
     * These destinations are passed to AppBarConfiguration, so on them the toolbar shows the
     * drawer icon instead of an up arrow.
     */
    @JvmField
    val topLevelDestinationIds = setOf(
        R.id.home_fragment,
        R.id.chats_fragment,
        R.id.contacts_pager_fragment,
        R.id.history_pager_fragment,
        R.id.templates_fragment
    )

    /**
     * Result launchers must be registered before the activity starts, which is why they are
     * created as field initializers.
     */
    val activityResultLauncher = registerForActivityResult(
        StartActivityForResult(),
        MainMenuCallbacks(this)
    )

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        UiCallbacks(8)
    )

    init {
        lifecycleScope.launch { ActivityCreatedCollector(this@MainActivity) }
        lifecycleScope.launch { RepeatNavigationCollector(this@MainActivity) }
    }

    fun bindAvatar() {
        AppContainer.bindAvatar(
            this,
            viewModel.uiState.value.hasAvatar,
            AvatarCallback(1, this)
        )
    }

    /**
     * Back first closes an open drawer and only otherwise leaves the screen.
     */
    override fun onBackPressed() {
        if (binding!!.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding!!.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 30 the content draws behind the system bars, and the inset listeners set below
        // receive the insets for the header and the logout view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        // The binding is kept in a field because the back, menu and drawer handlers below reach
        // the drawer layout through it.
        DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main).also { mainBinding ->
            this.binding = mainBinding
            mainBinding.setLifecycleOwner(this)

            mainBinding.setViewModel(viewModel)

            // A missing toolbarLogo or toolbar_divider view makes the `!!` throw during startup.
            toolbarLogo = mainBinding.root.findViewById<View>(R.id.toolbarLogo)!!
            toolbarDivider = mainBinding.root.findViewById<View>(R.id.toolbar_divider)!!

            ViewCompat.setOnApplyWindowInsetsListener(mainBinding.headerContainer, UiCallbacks(9))

            ViewCompat.setOnApplyWindowInsetsListener(mainBinding.logoutView, UiCallbacks(10))

            // The four drawer targets share one listener type, told apart by the index 0 to 3.
            mainBinding.mainNav.avatarBinding.root.setOnClickListener(
                DrawerClickListener(
                    this,
                    0
                )
            )
            mainBinding.logoutView.setOnClickListener(DrawerClickListener(this, 1))
            mainBinding.headerContainer.setOnClickListener(DrawerClickListener(this, 2))
            mainBinding.mainNav.nameView.setOnClickListener(DrawerClickListener(this, 3))

            mainBinding.drawerItems.adapter = adapter.value
            // The drawer lists every NavItem value in declaration order.
            adapter.value.submitList(NavItem.values().toList())
            bottomNav = mainBinding.bottomNav.navigationView
            bottomNav.inflateMenu(R.menu.bottom_navigation_items)

            SharedHelper.findToolbar(this)?.let { toolbar ->
                val t = toolbar
                val listener = DrawerNavigationHandler(this, 1)
                // If the toolbar is already laid out, the handler runs now. Otherwise it runs on
                // the first layout and then removes itself, so it runs exactly once.
                if (ViewCompat.isLaidOut(t) && !t.isLayoutRequested) {
                    listener.invoke(t)
                } else {
                    t.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View?, i: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int) {
                            listener(view!!)
                            t.removeOnLayoutChangeListener(this)
                        }
                    })
                }
                // With progress 1f the drawable is drawn fully as a back arrow.
                // onOptionsItemSelected reads this same progress value.
                val arrowDrawable = DrawerArrowDrawable(this)
                arrowDrawable.progress = 1f
                toolbar.collapseIcon = arrowDrawable
                setSupportActionBar(toolbar)
            }
            // The cast requires nav_host_fragment to be a NavHostFragment; any other fragment
            // there throws here.
            navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController as NavHostController
            navController.addOnDestinationChangedListener(
                MainNavListener(this)
            )

            val d = mainBinding.drawerLayout
            // Passing the drawer layout makes the toolbar icon a drawer toggle on the top-level
            // ids and an up arrow on every other destination.
            val appBarConfiguration = AppBarConfiguration(
                topLevelDestinationIds,
                d
            )
            setupActionBarWithNavController(navController, appBarConfiguration)

            mainBinding.drawerLayout.addDrawerListener(MainActivityCallbacks(this))

            bottomNav.setupWithNavController(navController)

            // Setting this listener replaces the one setupWithNavController installed just before,
            // so bottom item selection is handled by MainMenuCallbacks.
            bottomNav.setOnItemSelectedListener(MainMenuCallbacks(this))

            val vm = viewModel
            // If the package lookup fails, versionCode stays 0 and the update check receives 0.
            var versionCode = 0
            try {
                val pi = packageManager.getPackageInfo(packageName, 0)
                versionCode = pi.versionCode
            } catch (_: PackageManager.NameNotFoundException) { }

            // The check runs in the model's scope, so it is launched again on every onCreate,
            // including after a recreation.
            vm.viewModelScope.launch { AppUpdateChecker(vm, versionCode) }

            val vm2 = viewModel
            vm2.viewModelScope.launch {

                InitialDataLoader(vm2)
            }

            lifecycleScope.launch { ActivityStartedCollector(this@MainActivity) }
        }
    }

    /** The avatar change: shows loading in the drawer header, an error as a toast. */
    @Suppress("UNCHECKED_CAST")
    suspend fun onUiStateChanged(result: Any?) {
        (ResultErrorHandler(this, null) as suspend (Any?) -> Unit)(result)
    }

    /** A newer version: the update dialog. */
    @Suppress("UNCHECKED_CAST")
    suspend fun onUiEvent(hasUpdate: Any?) {
        (UpdateDialogCoroutine(this, null) as suspend (Any?) -> Unit)(hasUpdate)
    }

    /** The signed-in user in the drawer header. */
    fun onLoadingChanged(user: Any?) {
        // A null user is passed through to the header as null, and nothing happens while the
        // binding is null.
        binding?.mainNav?.setUser(user as AuthUser?)
    }

    /** The up arrow on inner screens, the drawer icon on top-level ones. */
    fun updateNavigationUi() {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer from being swiped open on inner screens.
        binding?.drawerLayout?.setDrawerLockMode(
            if (isTopLevelDestination) androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED
            else androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        (menu as MenuBuilder).setOptionalIconsVisible(true)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // After the activity itself is destroyed, the socket service is disconnected. Its replay
        // cache is cleared so a later collector does not receive old events.
        bottomNav.clearAnimation()
        super.onDestroy()
        val service = AppContainer.getSocketService()
        Log.d("SocketService", "logout")
        service.incomingEvents.resetReplayCache()
        service.disconnect()
        service.socketClient = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val toolbar = SharedHelper.findToolbar(this)
            // The icon counts as a back arrow when it is not a DrawerArrowDrawable or its progress
            // is exactly 1f. For example, an inner screen at progress 1f goes back, while
            // home_fragment at progress 0 opens the drawer.
            if (toolbar != null && (toolbar.navigationIcon !is DrawerArrowDrawable ||
                        (toolbar.navigationIcon as DrawerArrowDrawable).progress == 1f)
            ) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                binding!!.drawerLayout.let {
                    if (!it.isDrawerOpen(GravityCompat.START)) {
                        it.openDrawer(GravityCompat.START)
                    }
                }
            }
        }

        // The item is still offered to navigation; if no destination matches its id, the
        // superclass handles it.
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val vm = viewModel
        // The unread count is reloaded every time the activity resumes.
        vm.viewModelScope.launch { UnreadCountLoader(vm) }
    }

    override fun onStart() {
        super.onStart()

        // Notification permission needs a runtime request only from API 33, so it is asked on
        // every start while not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
