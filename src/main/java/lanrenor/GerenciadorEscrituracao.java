/*
 * Single shared entry point for work on bookkeeping records kept in the master database: listing
 * all records or those in one state, finding a duplicate, deleting, raising descriptor versions
 * and checking signatures. Queries go through the master repository obtained from PersistenciaPVA.
 * The listing and deletion methods rethrow database errors as the unchecked exceptions
 * FabricaExcecoes returns. validarAssinatura runs the integrity check inside a wait dialog. That
 * dialog receives this object, the constant naming isEscrituracaoIntegra and that method's three
 * arguments, so the method's name and parameters must stay in step with that call.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.ExibirProgresso;
import br.gov.serpro.comum.progresso.FluxoProgresso;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquico;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class GerenciadorEscrituracao {

    /**
     * Created lazily on the first getInstancia call and reused afterwards. The private constructor
     * leaves that call as the only way to obtain it.
     */
    private static GerenciadorEscrituracao instancia;
    /**
     * The value equals the name of isEscrituracaoIntegra. It is used both as that method's
     * progress key and as the name handed to JanelaAguarde in validarAssinatura.
     */
    private static final String NOME_METODO_INTEGRIDADE = "isEscrituracaoIntegra";

    private GerenciadorEscrituracao() {
    }

    public static GerenciadorEscrituracao getInstancia() {
        if (instancia == null) {
            instancia = new GerenciadorEscrituracao();
        }
        return instancia;
    }

    /**
     * Loads every record in the master repository. A database error comes out as the unchecked
     * exception built by FabricaExcecoes.envolver, since this method declares none.
     */
    public List<Escrituracao> listarTodas() {
        try {
            Repositorio<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster()
                    .getRepositorioEscrituracao();
            return dao.listarTodos();
        } catch (ExcecaoBancoDados e) {
            throw FabricaExcecoes.envolver(e);
        }
    }

    public List<Escrituracao> listarPorEstado(EnumEstadoEscrituracao estado) {
        try {
            Repositorio<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster()
                    .getRepositorioEscrituracao();
            // A single equality filter on the "estado" column, using the state's code rather than
            // the enum itself.
            FiltroConsulta filtro = new FiltroConsulta("estado", estado.getCodigo(), Operador.IGUAL);
            List<FiltroConsulta> filtros = new ArrayList<FiltroConsulta>(Arrays.asList(filtro));
            return dao.listarPorFiltros(filtros);
        } catch (ExcecaoBancoDados e) {
            throw FabricaExcecoes.envolver(e);
        }
    }

    public Escrituracao lerEscrituracao(ArquivoEscrituracao arquivoDeEscrituracao)
            throws ExcecaoArquivoEscrituracao, ExcecaoFormatoEscrituracao, ExcecaoLeituraArquivo {

        return arquivoDeEscrituracao.lerEscrituracao();
    }

    public boolean existe(Escrituracao escrituracao) throws ExcecaoBancoDados {
        return buscarExistente(escrituracao) != null;
    }

    /**
     * Scans the full list from listarTodas and returns the first stored record that matches on
     * CNPJ, start date, end date and type. cod_scp is compared only when the candidate has one, so
     * a candidate with a null cod_scp matches stored records with any cod_scp. Returns null when
     * nothing matches. Database errors arrive already wrapped by listarTodas.
     */
    public Escrituracao buscarExistente(Escrituracao escrituracao) throws ExcecaoBancoDados {

        List<Escrituracao> escrituracoes = listarTodas();

        for (Escrituracao escrituracaoBanco : escrituracoes) {
            if (escrituracao.getCnpj().equals(escrituracaoBanco.getCnpj())
                    && escrituracao.getDataInicial().equals(escrituracaoBanco.getDataInicial())
                    && escrituracao.getDataFinal().equals(escrituracaoBanco.getDataFinal())
                    && escrituracao.getTipoEscrituracao().equals(escrituracaoBanco.getTipoEscrituracao())
                    && (escrituracao.getCod_scp() == null ? true : escrituracao.getCod_scp().equals(escrituracaoBanco.getCod_scp()))) {
                return escrituracaoBanco;
            }
        }
        return null;
    }

    /**
     * Removes the master row first and only then drops the record's database. Any exception from
     * either step, checked or not, is wrapped by FabricaExcecoes and rethrown.
     */
    public void excluir(Escrituracao escrituracao) {
        ConfiguracaoConexaoPersistencia configuracoes = FabricaConfiguracaoPVA.criar(escrituracao);
        try {
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().excluir(escrituracao);
            FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor()).excluirBancoDados(escrituracao.getNomeBD(),
                    configuracoes);
        } catch (Exception e) {
            throw FabricaExcecoes.envolver(e);
        }
    }

    /**
     * True for exactly five states: ASSINADA, SOMENTE_VISUALIZACAO, TRANSMITIDA,
     * GERADA_PARA_ENTREGA and IMPORTADA. Any other state, EM_EDICAO for example, gives false.
     */
    public boolean isEstadoConsolidado(EnumEstadoEscrituracao estado) {
        if (estado.equals(EnumEstadoEscrituracao.ASSINADA)
                || estado.equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)
                || estado.equals(EnumEstadoEscrituracao.TRANSMITIDA)
                || estado.equals(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA)
                || estado.equals(EnumEstadoEscrituracao.IMPORTADA)) {
            return true;
        }
        return false;
    }

    @ExibirProgresso(mensagem = "Verificando a integridade da escrituração", titulo = "Verificações", chave = NOME_METODO_INTEGRIDADE)
    public boolean isEscrituracaoIntegra(String caminhoArquivoEscrituracao, String hash,
                                          long tamanhoArquivoSemAssinatura) {
        // Hands CalculadorHash the file, the length without signature and the expected hash. The
        // boolean result is what the wait dialog in validarAssinatura returns.
        return CalculadorHash.verificarIntegridade(new File(caminhoArquivoEscrituracao),
                tamanhoArquivoSemAssinatura, hash);
    }

    public void validarAssinatura(Escrituracao escrituracao) throws ExcecaoCancelamento, ExcecaoAssinatura,
            ExcecaoArquivoEscrituracao, ExcecaoRecusa {
        ServicoAssinaturaEscrituracao controleAssinarEscrituracao = LocalizadorServico.getInstancia().obterServico(
                ServicoAssinaturaEscrituracao.class);

        // This length is computed first because it is one of the arguments of the integrity check
        // run next.
        long tamanhoArquivoSemAssinatura = controleAssinarEscrituracao.calcularTamanhoSemAssinatura(escrituracao);

        // Verifica a integridade do arquivo exibindo o progresso ao usuário
        JanelaAguarde dialogo = JanelaAguarde.criar(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                NOME_METODO_INTEGRIDADE, this, new Object[]{escrituracao.getLocalizacaoArquivo(),
                        escrituracao.getHashArquivo(), tamanhoArquivoSemAssinatura});
        try {
            // The dialog's result is cast to Boolean. A false result, meaning a failed integrity
            // check, aborts with ExcecaoRecusa before the signature is even read.
            if (!(Boolean) dialogo.exibir()) {
                throw new ExcecaoRecusa(Mensagens.CANCELAR_ASSINATURA.getMensagem());
            }
        } catch (ExcecaoDialogo e) {
            // A failure of the dialog itself becomes the exception built by
            // FabricaExcecoes.criarExcecao.
            throw FabricaExcecoes.criarExcecao(e);
        }


        ResultadoAssinatura resultadoValidacao = controleAssinarEscrituracao.obterAssinatura(escrituracao);
        // A null result passes without error. Only a non-null result marked invalid raises the
        // validation error carrying its message.
        if (resultadoValidacao != null && !resultadoValidacao.isValido()) {
            throw FabricaExcecoes.criarErroValidacao(resultadoValidacao.getMensagem());
        }

    }

    public boolean confirmarAcao() {
        int op = GerenteLog.getInstancia().exibirConfirmacao(Mensagens.CONFIRMAR_ACAO.getMensagem());
        // Only YES_OPTION confirms. No, cancel or closing the dialog all give false.
        if (op == JOptionPane.YES_OPTION)
            return true;
        return false;
    }

    /**
     * Raises the descriptor version of records in two states only: first those in EM_EDICAO, then
     * those in IMPORTADA.
     */
    public void atualizarPendentes() throws ExcecaoBancoDados {
        List<Escrituracao> escrituracoesEmEdicao = listarPorEstado(EnumEstadoEscrituracao.EM_EDICAO);
        for (Escrituracao escrituracaoEmEdicao : escrituracoesEmEdicao) {
            atualizarVersaoDescritor(escrituracaoEmEdicao);
        }

        List<Escrituracao> escrituracoesFiscaisImportadas = listarPorEstado(EnumEstadoEscrituracao.IMPORTADA);
        for (Escrituracao escrituracaoImportada : escrituracoesFiscaisImportadas) {
            atualizarVersaoDescritor(escrituracaoImportada);
        }
    }

    /**
     * Only raises the version, never lowers it, and writes to the master repository only when the
     * version changed. Example: current version 3 and stored version 2 gives stored 3 plus an
     * update; stored 3 or higher leaves the record untouched.
     */
    public void atualizarVersaoDescritor(Escrituracao escrituracao) throws ExcecaoBancoDados {
        int versaoVigente = escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente();
        if (versaoVigente > escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao()) {
            escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoVigente);
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().atualizar(escrituracao);
        }
    }

    public ProcessoLeituraEscrituracao criarProcessoLeitura(
            LeitorArquivoHierarquico leitorEscrituracao, Escrituracao escrituracao,
            IPersistencia persistenciaEscrituracao) throws ExcecaoAcessoPersistencia {
        // The final flag is true when the record's state reports the file as not synchronized.
        return new ProcessoLeituraEscrituracao(leitorEscrituracao, escrituracao.getDescritor(),
                persistenciaEscrituracao, !escrituracao.getEstado().isArquivoSincronizado());
    }

    public FluxoProgresso criarProcessoLeitura(LeitorArquivoHierarquico leitorEscrituracao,
            Escrituracao escrituracao, IPersistencia persistenciaEscrituracao, FabricaObjetosVep fabricaObjetos)
            throws ExcecaoAcessoPersistencia {
        // Same as the overload above, but also passes the given object factory and returns the
        // process as a FluxoProgresso.
        return new ProcessoLeituraEscrituracao(leitorEscrituracao, escrituracao.getDescritor(),
                persistenciaEscrituracao, fabricaObjetos, !escrituracao.getEstado().isArquivoSincronizado());
    }
}
