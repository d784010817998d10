package dk.melvefen.tv;

public final class R {

    public static final class color {
        public static int accent = 0x7f060019;
        public static int accent_dark = 0x7f06001a;
        public static int bg = 0x7f060023;
        public static int bg_elev = 0x7f060024;
        public static int black = 0x7f060025;
        public static int card = 0x7f060030;
        public static int card2 = 0x7f060031;
        public static int card_pressed = 0x7f060032;
        public static int felt = 0x7f06006a;
        public static int focus_ring = 0x7f06006b;
        public static int live = 0x7f060070;
        public static int live_green = 0x7f060071;
        public static int overlay_btn = 0x7f060303;
        public static int scrim = 0x7f06030e;
        public static int stroke = 0x7f060313;
        public static int text = 0x7f06031a;
        public static int text_muted = 0x7f06031b;
        public static int white = 0x7f06031e;

        private color() {
        }
    }

    public static final class drawable {
        public static int badge_live = 0x7f080079;
        public static int badge_live_green = 0x7f08007a;
        public static int badge_off = 0x7f08007b;
        public static int banner = 0x7f08007c;
        public static int bg_archive_btn = 0x7f08007d;
        public static int dot_accent = 0x7f08008b;
        public static int grid_cell_focus = 0x7f0800dd;
        public static int header_glow = 0x7f0800de;
        public static int ic_archive = 0x7f0800df;
        public static int ic_arrow_back = 0x7f0800e0;
        public static int ic_bell = 0x7f0800e2;
        public static int ic_chevron = 0x7f0800e9;
        public static int ic_emblem = 0x7f0800ec;
        public static int ic_grid = 0x7f0800ed;
        public static int ic_launcher_background = 0x7f0800ef;
        public static int ic_launcher_foreground = 0x7f0800f0;
        public static int ic_logout = 0x7f0800f1;
        public static int ic_refresh = 0x7f0800f9;
        public static int ic_settings = 0x7f0800fb;
        public static int input_bg = 0x7f0800fd;
        public static int logo = 0x7f0800fe;
        public static int overlay_pill = 0x7f080147;
        public static int overlay_pill_active = 0x7f080148;
        public static int scrim_bottom = 0x7f080149;
        public static int scrim_top = 0x7f08014a;
        public static int smartscore = 0x7f08014b;

        private drawable() {
        }
    }

    public static final class id {
        public static int archiveList = 0x7f0a0052;
        public static int archiveMsg = 0x7f0a0053;
        public static int btnActivate = 0x7f0a0065;
        public static int btnArchive = 0x7f0a0066;
        public static int btnBack = 0x7f0a0067;
        public static int btnGoLive = 0x7f0a0068;
        public static int btnGrid = 0x7f0a0069;
        public static int btnNetSettings = 0x7f0a006a;
        public static int btnNext = 0x7f0a006b;
        public static int btnNotify = 0x7f0a006c;
        public static int btnOpenGrid = 0x7f0a006d;
        public static int btnPlayerRetry = 0x7f0a006e;
        public static int btnPrev = 0x7f0a006f;
        public static int btnRefresh = 0x7f0a0070;
        public static int btnRetry = 0x7f0a0071;
        public static int btnSaveView = 0x7f0a0072;
        public static int btnSettings = 0x7f0a0073;
        public static int btnSettingsLicense = 0x7f0a0074;
        public static int card = 0x7f0a007a;
        public static int etKey = 0x7f0a00ca;
        public static int gridLabel = 0x7f0a0119;
        public static int gridPlayer = 0x7f0a011a;
        public static int gridSavedList = 0x7f0a011b;
        public static int gridStreamList = 0x7f0a011c;
        public static int headerLogo = 0x7f0a0120;
        public static int img_tag = 0x7f0a012e;
        public static int kioskItems = 0x7f0a013a;
        public static int kioskVersion = 0x7f0a013b;
        public static int licenseError = 0x7f0a0141;
        public static int licenseLayer = 0x7f0a0142;
        public static int licenseLogo = 0x7f0a0143;
        public static int licenseSpinner = 0x7f0a0144;
        public static int listLayer = 0x7f0a0148;
        public static int liveBadge = 0x7f0a014b;
        public static int liveTag = 0x7f0a014c;
        public static int loadingLayer = 0x7f0a014d;
        public static int loadingSpinner = 0x7f0a014e;
        public static int loadingText = 0x7f0a014f;
        public static int netWarn = 0x7f0a0195;
        public static int noNetLayer = 0x7f0a0199;
        public static int otaBanner = 0x7f0a01b4;
        public static int otaText = 0x7f0a01b5;
        public static int playerBottomBar = 0x7f0a01c5;
        public static int playerCenter = 0x7f0a01c6;
        public static int playerLayer = 0x7f0a01c7;
        public static int playerMsg = 0x7f0a01c8;
        public static int playerSpinner = 0x7f0a01c9;
        public static int playerTitle = 0x7f0a01ca;
        public static int playerTopBar = 0x7f0a01cb;
        public static int playerView = 0x7f0a01cc;
        public static int qrImage = 0x7f0a01d3;
        public static int qrUrl = 0x7f0a01d4;
        public static int recDate = 0x7f0a01d7;
        public static int recDur = 0x7f0a01d8;
        public static int recLogo = 0x7f0a01d9;
        public static int recName = 0x7f0a01da;
        public static int recThumb = 0x7f0a01db;
        public static int root = 0x7f0a01e3;
        public static int savedDelete = 0x7f0a01e8;
        public static int savedHeader = 0x7f0a01e9;
        public static int savedName = 0x7f0a01ea;
        public static int savedOpen = 0x7f0a01eb;
        public static int tableLayer = 0x7f0a022b;
        public static int tableList = 0x7f0a022c;
        public static int tableName = 0x7f0a022d;
        public static int tablesEmpty = 0x7f0a022e;
        public static int tileDesc = 0x7f0a024d;
        public static int tileImage = 0x7f0a024e;
        public static int tileName = 0x7f0a024f;
        public static int tilePlaceholder = 0x7f0a0250;
        public static int vodLayer = 0x7f0a0273;
        public static int vodPlayer = 0x7f0a0274;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_archive = 0x7f0d001c;
        public static int activity_main = 0x7f0d001d;
        public static int cell_player = 0x7f0d001e;
        public static int dialog_grid_builder = 0x7f0d002f;
        public static int dialog_kiosk = 0x7f0d0030;
        public static int dialog_notify = 0x7f0d0031;
        public static int item_kiosk_row = 0x7f0d003e;
        public static int item_recording = 0x7f0d003f;
        public static int item_saved_view = 0x7f0d0040;
        public static int item_table = 0x7f0d0041;
        public static int item_tile = 0x7f0d0042;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int activate = 0x7f11001b;
        public static int activating = 0x7f11001c;
        public static int app_name = 0x7f11001e;
        public static int back = 0x7f110020;
        public static int fetching = 0x7f11006b;
        public static int go_live = 0x7f11006c;
        public static int invalid_key = 0x7f11006f;
        public static int license_hint = 0x7f110071;
        public static int license_placeholder = 0x7f110072;
        public static int live_now = 0x7f110073;
        public static int loading = 0x7f110074;
        public static int logout = 0x7f110075;
        public static int net_unstable = 0x7f1100da;
        public static int next_table = 0x7f1100db;
        public static int no_network = 0x7f1100dc;
        public static int no_tables = 0x7f1100dd;
        public static int not_broadcasting = 0x7f1100de;
        public static int offline = 0x7f1100df;
        public static int pick_table = 0x7f1100e5;
        public static int prev_table = 0x7f1100e6;
        public static int refresh = 0x7f1100e7;
        public static int retry = 0x7f1100e8;
        public static int updating = 0x7f1100f0;
        public static int waiting_network = 0x7f1100f1;
        public static int waiting_network_sub = 0x7f1100f2;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Seneca = 0x7f130299;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f150000;

        private xml() {
        }
    }

    private R() {
    }
}
