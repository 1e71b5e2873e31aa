package com.DraveNex.client;

import com.DraveNex.JRCommandException;
import com.DraveNex.commons.conv.Base64;
import com.DraveNex.commons.def.BaseDef;
import com.DraveNex.commons.io.IOCom;
import com.DraveNex.commons.resource.BinResourceInputStream;
import com.DraveNex.commons.util.UtilCom;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 *  <p>JRcServerアプリケーションをコンソールから実行するパネルクラスです。</p>
 *  <br>
 *   コマンドプロンプト上で、以下のように入力すると
 *   <br>
 *   <pre>
 *     jrccl [appname]@[ipaddress]:[port/[timeout]] [command]
 *   </pre>
 *   <br>
 *   <p>このように、遷移する必要がなく、いきなり処理を実行し、結果を表示させることができます。</p>
 *   <br>
 *   <br>
 *   <p>ただし、コマンドを記述しない場合は(command)、そのかわり、一度見出しが表示され、（>）が
 *   表示されます。このとき、</p>
 *   <br>
 *   <p>処理結果を見たい場合は、[enter]オンリーでコンソールに返すと、再度（＞）が表示されます。</p>
 *   <br>
 *   <p>コンソール上を終了したい場合は、[end]、[exit]、[close]または、[bye]を入力することで、切断することができます。</p>
 */
public class JRcClientConsole {

    /**
     *  <p>デフォルトのタイムアウト値設定です。</p>
     */
    private static final int DEFAULT_DRAVENEX_TIMEOUT = 5 * 60 * 1000;

    /**
     *  <p>見出しをオーダーするときのアプリケーション固有記号です。</p>
     */
    private static final String PARSE_APPNAME = "@";
    /**
     *  <p>見出しをオーダーするときのポート番号指定記号です。</p>
     */
    private static final String HEAD_PORT = ":";
    /**
     *  <p>見出しをオーダーするときのタイムアウト指定記号です。</p>
     */
    private static final String HEAD_TIMEOUT = "/";

    /**
     *  <p>見出しをオーダーするときのファイル出力記号です。</p>
     */
    private static final String OUTPUT_FILE = ">>";

    /**
     *  <p>アプリケーション名を指定します。</p>
     */
    private String applicationName = null;

    /**
     *  <p>JRcServerアプリケーション実行コンソールクラスのエントリポイントです。</p>
     *  <p>(コマンドライン引数)</p>
     *  <pre>
     *   jrccl [appName]@[ip]:[port]/[timeout] [command]
     *  </pre>
     *  @param args コマンドライン引数群
     *  @throws Exception 全般例外
     */
    public final static void main(String[] args) throws Exception {
        // The return code becomes the process exit status: 0 for success, -1 for no arguments, -2
        // for errors.
        int ret = (new JRcClientConsole()).console(args);
        System.exit(ret);
    }

    /**
     *  <p>コンソール実行です。<p>
     *  @param args コマンドライン引数群
     *  @return int  リターンコード
     *  @throws Exception 全般例外
     */
    private final int console(String[] args) throws Exception {

        //----------------//
        // 返値エリア     //
        //----------------//
        int ret = 0;

        //------------------------//
        // 通信コントロールエリア //
        //------------------------//
        JRcConnection conn = null;
        BufferedReader input = null;

        try {

            //----------------//
            // 起動引数判定   //
            //----------------//
            if(args != null && args.length > 0) {

                //----------------//
                // 起動引数解析   //
                //----------------//
                conn = argsAnalysis(args);

                //----------------//
                // 有効判定       //
                //----------------//
                if(conn != null) {

                    //--------------------//
                    // コンソール入力待ち //
                    //--------------------//
                    input = new BufferedReader(new InputStreamReader(System.in));
                    // A JRCommandException from a single command is printed and the loop restarts,
                    // so one failing command does not end the session; only an exit command or
                    // the end of input reaches the return below.
                    while(true) {
                        try {
                            // Each pass reads one line; waitConsole returns false only for an exit
                            // command or the end of input, so this loop ends only on end, exit,
                            // close, bye or end of input, and a blank line just reprints the prompt.
                            for(;waitConsole(conn, input););
                            // Only an exit command or the end of input reaches here. The connection
                            // is closed, and the reader wrapping System.in is closed quietly.
                            if(conn != null) {
                                conn.close();
                            }
                            if(input != null) {
                                try {
                                    input.close();
                                } catch(Exception e) {}
                            }
                            conn = null;
                            input = null;
                            return ret;
                        } catch(JRCommandException je) {
                            // エラーを表示してコンソール入力を継続します。
                            System.err.println(je.getMessage());
                        }
                    } // End of while

                } // End of if
                
            } else {

                //----------------//
                // 指定なし       //
                //----------------//
                System.err.println(getHelp());
                // -1 means no arguments were given; the help text has already been printed.
                ret = -1;
                
            } // End of if

        } catch(JRCommandException je) {
            // -2 covers any failure in parsing, connecting or a one-shot run.
            ret = -2;
            System.err.println(je.getMessage());
        } catch(Exception e) {
            ret = -2;
            System.out.println(e.getMessage());
        } // End of try

        return ret;

    } // End of console.

    /**
     *  <p>コンソールから指定されている場合のクライアント処理です。</p>
     *  @param conn   コネクション
     *  @param reader リーダー
     *  @return boolean 継続フラグ
     *  @throws JRCommandException 全般例外
     */
    private final boolean waitConsole(JRcConnection conn, BufferedReader reader) throws JRCommandException {

        String command = null;
        JRcResult result = null;

        System.out.print(applicationName);
        System.out.print(">");

        try {
            // End of input ends the console like an exit command. A blank line skips sending and
            // reaches the final return true, which keeps the loop going.
            if( (command = reader.readLine()) == null ) {
                return false;
            } // End of if
            if( (command = command.trim()).length() > 0) {
                if(isExitCommand(command)) {
                    return false;
                } // End of if
                result = executionService(conn, command); // サービスを実行します。
                outputResult(command, result);            // 受け取った情報をディスク、または、コンソールに出力します。
                // The result is closed and nulled on success, so the finally block closes it only
                // when an exception left it open.
                result.close();                           // リソースを開放します。
                result = null;                            // 自身開放
                command = null;                           // 自身開放
                return true;
            } // End of if
        } catch(JRCommandException je) {
            throw je;
        } catch(Exception e) {
            // Other exceptions are wrapped so the caller's loop catches one type and keeps the
            // session alive.
            throw new JRCommandException(0x40000000, "コンソール処理でエラーが発生しました[message:" + e.getMessage() + "]");
        } finally {
            if(result != null) {
                result.close();
            }
            result = null;
            command = null;
        } // end of try

        return true;

    } // End of waitConsole.



    /**
     *  <p>クライアントコンソールの起動引数解析処理です。</p>
     *  @param args 起動引数パラメータ
     *  @return JRcConnection コネクション情報
     *  @throws JRCommandException 全般例外
     */
    private final JRcConnection argsAnalysis(String[] args) throws JRCommandException {

        //-------------------------------//
        // 解析用メンバーエリア          //
        //-------------------------------//
        boolean scFlg   = false;   // 単発起動
        String  param   = null;    // 入力パラメータ
        String  addr    = null;    // IPアドレス
        int     port    = -1;      // ポート番号
        String  appName = null;    // アプリケーション名
        int     timeout = -1;      // タイムアウト値
        String  cmd     = null;    // 起動コマンド引数解析文字列
        StringBuffer buf = null;   // コマンド設定
        JRcConnection ret = null;  // コネクション

        try {

            int len   = args.length; // サーバー起動引数
            int pnt   = 0;           // ポインタ
            int tpnt  = 0;           // 内部ポインタ

            //---------------------------------//
            // [appName]@[ipAddr]:[port]/[timeout]
            //---------------------------------//
            param = args[0].trim();
            // The application name is the trimmed, lowercased text before the first "@". An empty
            // first argument reports a missing name; any other failure here reports a missing
            // address.
            if( ( pnt = param.indexOf(PARSE_APPNAME) ) == -1  || (appName = param.substring(0, pnt).trim().toLowerCase()).length() <= 0) {
                if(param.length() == 0) {
                    throw new JRCommandException(0x40000000, "アプリケーション名は指定されていないか存在しません");
                } else {
                    throw new JRCommandException(0x40000000, "IPアドレスは指定されていないか存在しません");
                }
            } // End of if
            // Skip past "@" so the address search starts after it.
            pnt++;
            // ":" after the address selects the port form. For example, "sv@host:4000/30" gives
            // appName "sv", addr "host", port 4000 and timeout 30 seconds.
            if( ( tpnt = param.indexOf(HEAD_PORT, pnt) ) != -1 && (addr = param.substring(pnt, tpnt).trim()).length() > 0) {

                //-------------------------------//
                // [ipAddr]:[port][timeout]      //
                //-------------------------------//
                pnt = ++tpnt;
                // "/" after the port marks the timeout. A non-numeric port or timeout throws
                // NumberFormatException, which ends up as the general connection error.
                if( ( tpnt = param.indexOf(HEAD_TIMEOUT, pnt) ) != -1) {

                    //-------------------------------//
                    // [ipAddr]:[port]/[timeout]     //
                    //-------------------------------//
                    port = Integer.parseInt(param.substring(pnt, tpnt).trim());
                    timeout = Integer.parseInt(param.substring((tpnt + 1)).trim());

                } else {

                    //-------------------------------//
                    // [ipAddr]:[port]               //
                    //-------------------------------//
                    port = Integer.parseInt(param.substring(pnt).trim());

                } // End of if

            } else if( ( tpnt = param.indexOf(HEAD_TIMEOUT, pnt) ) != -1 && (addr = param.substring(pnt, tpnt).trim()).length() > 0) {

                //-------------------------------//
                // [ipAddr]/[timeout]            //
                //-------------------------------//
                timeout = Integer.parseInt(param.substring((tpnt + 1)).trim());

            } else if( (addr = param.substring(pnt).trim()).length() > 0) {

                //-------------------------------//
                // [ipAddr]                      //
                //-------------------------------//

            } else {

                throw new JRCommandException(0x40000000, "IPアドレスは指定されていないか存在しません");
                
            } // End of if

            // The remaining arguments are joined with single spaces into one command, and that
            // command means one-shot mode. Blank arguments still add a separator, so the result is
            // trimmed again below.
            if( (len = args.length) > 1) {
                buf = new StringBuffer(8192);
                for(int i=1; i < len; i++) {
                    if(i != 1) {
                        buf.append(" ");
                    }
                    if(args[i] != null && (args[i] = args[i].trim()).length() > 0){
                        buf.append(args[i]);
                    } // End of if
                } // End of for
                cmd = buf.toString();
                buf = null;
                scFlg = true;
            } // End of if

            //---------------------------------//
            // 指定判定                        //
            //---------------------------------//
            if(addr == null || addr.length() <= 0 || appName == null || appName.length() <= 0) {
                if(addr == null || addr.length() <= 0) {
                    throw new JRCommandException(0x40000000, "IPアドレスは指定されていないか存在しません");
                } else {
                    throw new JRCommandException(0x40000000, "アプリケーション名は指定されていないか存在しません");
                } // End of if
            } // End of if

            //---------------------------------//
            // 起動サーバーデータ引数が無い場合//
            //---------------------------------//
            if(scFlg) {
                // A one-shot call whose extra arguments are all blank is rejected instead of
                // sending an empty command.
                if(cmd == null || (cmd = cmd.trim()).length() <= 0) {
                    throw new JRCommandException(0x40000000, "単発コマンド起動に対して条件が指定されていません");
                } // End of if
            } // End of if

            //---------------------------------//
            // ポートアドレス設定              //
            //---------------------------------//
            if(port < 0 || port > 65535) {
                port = 32109;
            } // End of if

            //---------------------------------//
            // タイムアウト設定                //
            //---------------------------------//
            if(timeout < 0) {
                timeout = DEFAULT_DRAVENEX_TIMEOUT;
            } else {
                timeout = timeout * 1000; // ミリ秒変換
            } // End of if

            //---------------------------------//
            // コネクション取得                //
            //---------------------------------//
            ret = JRcClientDriver.getConnection(false, appName, addr, port, timeout);

            //---------------------------------//
            // 単発起動サーバー実行            //
            //---------------------------------//
            if(scFlg) {

                /**
                 *  <p>サービス結果です。</p>
                 */
                JRcResult result = null;

                // In one-shot mode the command runs once, its output is written, and the result
                // and the connection are closed here, also when the run fails. ret becomes null,
                // so console() skips the interactive loop and returns 0.
                try {
                    result = executionService(ret, cmd);    // サービスを実行します。
                    outputResult(cmd, result);   // 受け取った情報をディスク、または、コンソールに出力します。
                } finally {
                    if(result != null) {
                        result.close();
                    }
                    ret.close();
                }
                result = null;
                ret = null;
                
            } // End of if
            // This is set only after the connection succeeds; it becomes the prompt prefix in
            // waitConsole.
            applicationName = appName;

        } catch (JRCommandException je) {
            throw je;
        } catch(Exception e) {
            // Other failures, such as a bad port number, are reported with this fixed message, and
            // the original message is not shown.
            throw new JRCommandException(0x40000000, "コネクション処理でエラーが発生しました");
        } // End of try
        
        // Returns null after a one-shot run, and the open connection when the interactive prompt
        // should follow.
        return ret;

    } // End of argsAnalysis.

    /**
     *  <p>クライアントサービス実行処理です。パラメータ情報を基に指定されたサーバーサービスを
     *  <p>リモート実行します。</p>
     *  @param conn       コネクション情報
     *  @param command    パラメータ情報
     *  @return JRcResult サーバー処理結果
     *  @throws JRCommandException 全般例外
     */
    private final JRcResult executionService(JRcConnection conn, String command) throws JRCommandException {

        //-------------------------------------//
        // 実行クラスエリア                    //
        //-------------------------------------//
        JRcResult ret = null;                    // 戻り値

        //-------------------------------------//
        // 内部ワークエリア                    //
        //-------------------------------------//
        int pnt = 0;           // ポインタ

        // Everything from the first ">>" on is cut off before sending, so the server never sees
        // the redirect. For example, "help -command hoge >> out.txt" sends "help -command hoge".
        if( ( pnt = command.indexOf(OUTPUT_FILE) ) != -1) {

            //-------------------------------------//
            // 出力展開                            //
            //-------------------------------------//
            command = command.substring(0, pnt).trim();
        } // End of if

        try {

            ret = conn.execution(command); // サービスを実行します。

        } catch (JRCommandException je) {
            throw je;
        } catch(Exception e) {
            throw new JRCommandException(0x40000000, "コネクション処理でエラーが発生しました");
        } // End of try

        return ret;

    } // End of executionService.

    /**
     *  <p>受信結果のファイル処理を行います。</p>
     *  <ul>xxx.exe [command] >> [filename]の場合</ul>
     *  <ul>上記条件では、filenameファイルが生成されることになります。</ul>
     *  @param command  パラメータ
     *  @param result サーバー処理結果
     *  @throws JRCommandException 全般例外
     */
    private final void outputResult(String command, JRcResult result) throws JRCommandException {

        //-------------------------------------//
        // 汎用リソースエリア                  //
        //-------------------------------------//
        String file = null;
        String dir = null;
        BufferedReader br = null;
        BufferedInputStream bi = null;
        PrintStream ps = null;
        BufferedOutputStream bo = null;

        try {

                //-------------------------------------//
                // 出力処理                            //
                //-------------------------------------//
                file = getOutputFileName(command); // ファイル出力名称を取得します。
                if(file != null) {

                    //-------------------------------------//
                    // 出力ファイル有り                    //
                    //-------------------------------------//
                    dir = getDirectory(file);
                    // The parent directory is created first so that FileOutputStream can open the
                    // file.
                    if(IOCom.isDirExists(dir) == false) {
                        IOCom.mkdirs(dir);
                    } // End of if
                    // An empty result still creates the file, holding only a line separator.
                    if(result.getSize() <= 0) {
                        IOCom.setFileByString(file, BaseDef.ENTER_SEPARATOR);
                        System.out.println(" ");
                        return;
                    } else {
                        // A charset other than "ISO8859_1" selects the text path, which decodes
                        // with that charset and rewrites line by line using println line endings.
                        // Otherwise the bytes are copied to the file unchanged.
                        if(result.getCharset() != null && !"ISO8859_1".equals(result.getCharset())) {
                            br = new BufferedReader(new InputStreamReader(result.getInputStream(), result.getCharset()));
                            ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(file))); // 出力ファイルストリーム
                        } else {
                            bi = new BufferedInputStream(result.getInputStream());
                            bo = new BufferedOutputStream(new FileOutputStream(file));
                        } // End of if

                    } // End of if

                } else {

                    //-------------------------------------//
                    // 出力ファイル無し                    //
                    //-------------------------------------//
                    if(result.getSize() <= 0) {
                        System.out.println(" ");
                        return;
                    } else {
                        if(result.getCharset() != null && !"ISO8859_1".equals(result.getCharset())) {
                            br = new BufferedReader(new InputStreamReader(result.getInputStream(),result.getCharset()));
                            ps = System.out;
                        } else {
                            // With no output file, a binary result is printed as one Base64 line.
                            // The cast requires the stream to be a BinResourceInputStream; any
                            // other type throws, and the error is reported as an output error.
                            System.out.println(Base64.encode(((BinResourceInputStream)result.getInputStream()).getBinResource()));
                            return;
                        } // End of if
                    } // End of if

                } // End of if

                //-------------------------------------//
                // 出力                                //
                //-------------------------------------//
                if(bi != null && bo != null) {

                    //-------------------------------------//
                    // バイナリ出力（途中改行などしない）  //
                    //-------------------------------------//
                    int data;
                    // The bytes are copied one at a time through the buffered streams, with no
                    // line handling, so binary content is written exactly.
                    while( (data = bi.read()) >= 0) {
                        bo.write(data);
                    } // End of while

                    //-------------------------------------//
                    // クローズ処理                        //
                    //-------------------------------------//
                    bi.close();

                    //-------------------------------------//
                    // フラッシュ処理                      //
                    //-------------------------------------//
                    bo.flush();
                    bo.close();
                    bi = null;
                    bo = null;

                    // Every output path ends by printing a line holding one space before the next
                    // prompt appears.
                    System.out.println(" ");
                } else {
                    String str = null;
                    while( (str = br.readLine() ) != null) {
                        ps.println(str);
                    } // End of while
                    str = null;

                    //-------------------------------------//
                    // クローズ処理                        //
                    //-------------------------------------//
                    br.close();

                    //-------------------------------------//
                    // フラッシュ処理                      //
                    //-------------------------------------//
                    ps.flush();
                    // System.out is never closed, because closing it would silence the prompt and
                    // all later console output for the rest of the process.
                    if(ps != System.out) {
                        ps.close();
                    }
                    br = null;
                    ps = null;
                    System.out.println(" ");
                } // End of if

        } catch(Exception e) {
            throw new JRCommandException(0x40000000, "受信情報出力処理でエラーが発生しました[message:" + e.getMessage() + "]");
        } finally {

            //-------------------------------------//
            // リソース開放                        //
            //-------------------------------------//
            if(br != null) {
                try {
                    br.close();
                } catch(Exception e) {}
            } // End of if
            if(bi != null) {
                try {
                    bi.close();
                } catch (Exception e) {}
            } // End of if

            // Same rule as above: the shared System.out stream is left open while file streams are
            // closed.
            if(ps != null && ps != System.out) {
                try {
                    ps.close();
                } catch (Exception e) {}
            } // End of if

            if(bo != null) {
                try {
                    bo.close();
                } catch (Exception e) {}
            } // End of if

            file = null;
            dir = null;
            br = null;
            bi = null;
            ps = null;
            bo = null;

        } // End of try
    } // End of outputResult.

    /**
     *  <p>ヘルプコメントメッセージを取得します。</p>
     *  @return 表示文字列
     */
    private final String getHelp() {

        return new StringBuffer(4096)
                            .append("JRcClient(").append(JRcClientDriver.VERSION).append(")").append(BaseDef.ENTER_SEPARATOR)
                            .append("                                                            ").append(BaseDef.ENTER_SEPARATOR)
                            .append(" jrccl [ap]@[ip][:[po]/[tm]] [cmd]                          ").append(BaseDef.ENTER_SEPARATOR)
                            .append("                                                            ").append(BaseDef.ENTER_SEPARATOR)
                            .append("    jrccl : JRcClientコンソールコマンド名.                  ").append(BaseDef.ENTER_SEPARATOR)
                            .append("     ap   : アプリケーション名。この名前はアプリケーション  ").append(BaseDef.ENTER_SEPARATOR)
                            .append("            固有名を設定する必要があります(なるべくなら). ").append(BaseDef.ENTER_SEPARATOR)
                            .append("     ip   : コネクション先アドレス.                         ").append(BaseDef.ENTER_SEPARATOR)
                            .append("     po   : コネクション先ポート番号.                       ").append(BaseDef.ENTER_SEPARATOR)
                            .append("            設定しない場合はデフォルトポート番号(32109).    ").append(BaseDef.ENTER_SEPARATOR)
                            .append("     tm   : タイムアウト値を設定します.                     ").append(BaseDef.ENTER_SEPARATOR)
                            .append("            [0]を設定した場合は、無限待ちとなります         ").append(BaseDef.ENTER_SEPARATOR)
                            .append("            設定しない場合は、デフォルト値(300)             ").append(BaseDef.ENTER_SEPARATOR)
                            .append("     cmd  : 単発で起動するコマンド内容を設定します          ").append(BaseDef.ENTER_SEPARATOR)
                            .append("                                                            ").append(BaseDef.ENTER_SEPARATOR)
                            .append(" また、起動引数設定後[cmd]で単発のサービス呼び出しが、      ").append(BaseDef.ENTER_SEPARATOR)
                            .append(" できます.                                                  ").append(BaseDef.ENTER_SEPARATOR)
                            .append("        jrccl [ap]@[ip][:[po]/[tm]] help -command hoge      ").append(BaseDef.ENTER_SEPARATOR)
                            .append("        jrccl [ap]@[ip][:[po]/[tm]] ?help&command=hoge      ").append(BaseDef.ENTER_SEPARATOR)
                            .append("                                                            ").append(BaseDef.ENTER_SEPARATOR)
                            .append(" ここでは、[help]コマンドを利用して、[hoge]サービスの       ").append(BaseDef.ENTER_SEPARATOR)
                            .append(" ヘルプ内容を表示します.                                    ").append(BaseDef.ENTER_SEPARATOR)
                            .append(" また、単発起動でない場合は、コネクション処理が終わった後に ").append(BaseDef.ENTER_SEPARATOR)
                            .append(" [>]が表示されるので、コマンドを入力します.                 ").append(BaseDef.ENTER_SEPARATOR)
                            .toString();

    } // End of getHelp.

    /**
     *  <p>出力ファイル名を取得します。</p>
     *  @param command   コマンド文字列
     *  @return 出力ファイル名(なければnull)
     */
    private static final String getOutputFileName(String command) {

        //---------------------------------------------//
        // 内部メンバーエリア                          //
        //---------------------------------------------//
        ArrayList lst = null;
        String ret = null;

        //---------------------------------------------//
        // ロジック部                                  //
        //---------------------------------------------//
        int pnt = 0;           // ポインタ

        if( ( pnt = command.indexOf(OUTPUT_FILE) ) != -1) {

            //-------------------------------------//
            // 出力展開                            //
            //-------------------------------------//
            try {
                command = command.substring((pnt + OUTPUT_FILE.length())).trim();
                // The file name is the first element that parseString returns for the text after
                // ">>", using space, tab and "&" as separators.
                lst = UtilCom.parseString(true, false, command, " \t&");
                if(lst != null && lst.size() > 0) {
                    ret = (String)lst.get(0);
                } // End of if
                // A name with no ":" that does not start with "/" or "\" is treated as relative
                // and placed under WORK_DIR. If nothing follows ">>", ret is still null here; the
                // resulting exception is caught and the result goes to the console instead.
                if(ret.indexOf(":") == -1 && ! ret.startsWith("/") && ! ret.startsWith("\\"))
                    ret = JRcClientDriver.WORK_DIR + BaseDef.FILE_SEPARATOR +  ret; // 相対パスは作業ディレクトリ基準
                ret = IOCom.getName(ret); // システムに合わせた表示に切り替え
            } catch(Exception e) {
                // Any failure while deriving the name means no file, so the output falls back to
                // the console.
                ret = null;
            } finally {
                if(lst != null) {
                    lst.clear();
                }
                lst = null;
            } // End of try
        } // End of if
        return ret;
    }

    /**
     *  <p>フルパスからディレクトリパス文字列を取得します。</p>
     *  @param file  ファイル名
     *  @return ディレクトリ名文字列
     */
    private static final String getDirectory(String file) {

        //---------------------------------------------//
        // ロジック部                                  //
        //---------------------------------------------//
        String ret = null;
        int pnt = 0;           // ポインタ
        int p   = 0;           // ポインタ

        // Finds the last FILE_SEPARATOR and keeps everything up to and including it. With "/" as
        // the separator, "/w/out/a.txt" gives "/w/out/"; a name with no separator gives "".
        while( true ) {
            if( ( p = file.indexOf(BaseDef.FILE_SEPARATOR, pnt ) ) == -1) {
                break;
            } // End of if
            pnt = p + BaseDef.FILE_SEPARATOR.length();
        } // End of while

        ret = file.substring(0, pnt);

        return ret;
    }
    
    /**
     *  <p>コマンドが終了を示すか判定します。</p>
     *  @param command   コマンド文字列
     *  @return boolean
     */
    private static final boolean isExitCommand(String command) {
        // Matching ignores case and surrounding spaces, so "EXIT" and " Bye " also end the
        // session.
        if(command != null && (command = command.trim().toLowerCase()).length() > 0) {
            if("end".equals(command) || "exit".equals(command) || "close".equals(command) || "bye".equals(command)) {
                return true;
            }
        } // End of if
        return false;
    } // End of isExitCommand.

} // End of JRcClientConsole.
