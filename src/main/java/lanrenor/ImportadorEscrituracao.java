/*
 * Imports a bookkeeping file. It reads the file into a record, then checks the signature, or for
 * an unsigned file its trailing line break and write access. After confirmation it replaces an
 * earlier import of the same record, validates the file into a new database and, on success,
 * stores the record in the master database. Each refusal or failed validation is reported through
 * the ValidadorPendencias handler and ends with null. A failed validation also registers
 * pendencies and drops the database named in the result. Signed files become SOMENTE_VISUALIZACAO
 * records; unsigned ones become IMPORTADA and may be fully validated right away.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;
import br.gov.serpro.sped.lanrenor.validador.fachada.FachadaValidador;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquico;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.util.JRFontNotFoundException;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoImportacaoEscrituracao.class)
public class ImportadorEscrituracao implements ServicoImportacaoEscrituracao {

    @Override
    public ResultadoValidacao importarComRegistros(String caminhoArquivo, Escrituracao escrituracao,
                                                   ValidadorPendencias interacao, IMostrarProgresso progresso, int maximoErros,
                                                   int maximoAdvertencias, List<BlocoEscrituracao> listaBlocos) {
        return null;
    }


    @Override
    public Escrituracao importar(String caminhoArquivoEscrituracao, ValidadorPendencias interacao,
                                 IMostrarProgresso progresso, int maximoErros, int maximoAdvertencias)
    throws ExcecaoArquivoEscrituracao,
    ExcecaoFormatoEscrituracao,
    ExcecaoBancoDados,
    ExcecaoAssinatura {

        // Verifica se o usuário desistiu durante a validação
        boolean usuarioCancelou = false;

        String hashArquivo = "";
        ResultadoValidacao resultado = null;
        Escrituracao escrituracao = null;
        LeitorArquivoHierarquico leitor = null;
        // Stays 0 for unsigned files. For signed files it takes the signature's start offset,
        // which becomes the stored length without signature and is also passed to the reader.
        long offsetInicioAssinatura = 0;
        boolean escrituracaoAssinada = false;
        // Backslashes become forward slashes, so "C:\dados\a.txt" is opened as "C:/dados/a.txt".
        ArquivoEscrituracao arquivoDeEscrituracao = new ArquivoEscrituracao(caminhoArquivoEscrituracao.replace('\\',
                '/'));

        try {

            // Any path containing ".sped" anywhere is rejected, not only as an extension;
            // "x.sped.txt" is refused too. The finally block still closes the file.
            if (caminhoArquivoEscrituracao.indexOf(".sped") != -1) {
                interacao.exibirErro(Mensagens.ARQUIVO_SPED);
                return null;
            }

            // Executa a leitura do arquivo da escrituração para um objeto Escrituração.
            escrituracao = GerenciadorEscrituracao.getInstancia().lerEscrituracao(arquivoDeEscrituracao);

            try {

                // Controle para recuperar os dados da assinatura do arquivo da escrituração (se houver)
                ServicoAssinaturaEscrituracao controleRecuperarDadosAssinatura = LocalizadorServico.getInstancia()
                        .obterServico(ServicoAssinaturaEscrituracao.class);
                // A null result means the file carries no signature. That choice decides every
                // signed/unsigned branch below.
                InfoAssinatura dadosAssinatura = controleRecuperarDadosAssinatura
                        .recuperarDadosAssinatura(escrituracao);

                if (dadosAssinatura != null) {
                    if (!dadosAssinatura.isValida()) {
                        interacao.exibirErro(Mensagens.ASSINATURA_INVALIDA);
                        return null;
                    }
                    escrituracaoAssinada = true;
                    hashArquivo = dadosAssinatura.getHash();
                    offsetInicioAssinatura = dadosAssinatura.getOffsetInicio();
                } else {
                    // Unsigned files must end with a line break. A read-only file is imported only
                    // if the user confirms.
                    if (!arquivoDeEscrituracao.terminaComQuebraLinha()) {
                        interacao.exibirErro(Mensagens.ARQUIVO_SEM_QUEBRA_LINHA);
                        return null;
                    }
                    if (!arquivoDeEscrituracao.canWrite()) {
                        boolean desejaImportar = interacao.confirmar(Mensagens.ARQUIVO_SOMENTE_LEITURA.getMensagem());
                        if (!desejaImportar) {
                            return null;
                        }
                    }
                }

                if (dadosAssinatura != null) {
                    // For a signed file, the length without signature is where the signature
                    // starts. For an unsigned file it is the whole file length.
                    escrituracao.setTamanhoSemAssinatura(offsetInicioAssinatura);

                    // Verifica se a assinatura contém informações do descritor usado na
                    // exportação da assinatura.
                    if (dadosAssinatura.getDescritorXml() != null) {
                        // A descriptor id recorded in the signature must map to a known
                        // EnumXmlDescritorEscrituracao; otherwise the import stops before any
                        // database work. When it maps, the signature's descriptor version replaces
                        // the record's.
                        int idXmlDescritorEscrituracao = dadosAssinatura.getDescritorXml().getId();
                        EnumXmlDescritorEscrituracao enumXml = EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao);
                        if (enumXml == null) {
                            interacao.exibirErro(Mensagens.DESCRITOR_INVALIDO);
                            return null;
                        }
                        escrituracao.setEnumXmlDescritorEscrituracao(enumXml);

                        // Usa a versão do descritor registrada na assinatura.
                        int versaoDoDescritorEscrituracaoUtilizadoValidacao = dadosAssinatura.getDescritorXml()
                                .getVersao();
                        escrituracao
                                .setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
                    }
                } else {
                    escrituracao.setTamanhoSemAssinatura(arquivoDeEscrituracao.length());
                }

                // Procura pela mesma escrituração importada anteriormente... Se achar,
                // limpa a base.
                Escrituracao escrituracaoBanco = GerenciadorEscrituracao.getInstancia().buscarExistente(escrituracao);

                // A matching earlier import, found by buscarExistente, is deleted (master row and
                // database) only after the user confirms. Declining returns null with nothing
                // changed.
                if (escrituracaoBanco != null) {

                    if (!interacao.confirmar(String.format(Mensagens.ESCRITURACAO_EXISTENTE.getMensagem(),
                            escrituracaoBanco.toString(), "importar"))) {
                        return null;
                    }

                    GerenciadorEscrituracao.getInstancia().excluir(escrituracaoBanco);
                }

                // Constrói o leitor da escrituracao; the stream is closed once validation ends.
                try (InputStream is = new FileInputStream(escrituracao.getLocalizacaoArquivo())) {
                    // The stream is closed by try-with-resources once validation returns or
                    // throws. The reader is built with the signature offset.
                    leitor = new LeitorArquivoHierarquicoInputStream(is, escrituracao.getDescritor(),
                            offsetInicioAssinatura);

                    // Executa a validação do arquivo da escrituração.
                    resultado = FachadaValidador.validar(leitor, escrituracao, progresso,
                            maximoErros, maximoAdvertencias);
                }

            } catch (ExcecaoCancelamento e) {
                // Cancellation and read errors both become an invalid result. Only cancellation
                // sets the flag later passed to registrarPendencias. An IOException is instead
                // wrapped and thrown.
                resultado = new ResultadoValidacao();
                resultado.setValido(false);
                usuarioCancelou = true;
            } catch (ExcecaoLeituraEscrituracao e) {
                resultado = new ResultadoValidacao();
                resultado.setValido(false);
            } catch (IOException e) {
                throw FabricaExcecoes.criarExcecao(e.getMessage(), e);
            }

            // On an invalid result, pendencies are registered, then the database named in the
            // result is dropped, and null is returned.
            if (!resultado.isValido()) {
                try {
                    interacao.registrarPendencias(escrituracao, usuarioCancelou);
                } catch (ExcecaoAcessoPersistencia e) {
                    throw FabricaExcecoes.envolver(e);
                } catch (JRFontNotFoundException e) {
                    String msg = e.getMessage();
                    // Extracts the font name for the log message. For "Font 'Arial' is not
                    // available", the text runs from the first quote (index 5) up to the first
                    // "is" (index 13); after trimming this gives "'Arial'", quotes included.
                    if (msg != null && msg.contains("Font") && msg.contains("'") && msg.contains("is")) {
                        String nomeFonte = msg.substring(msg.indexOf("'"), msg.indexOf("is")).trim();
                        GerenteLog.getInstancia().registrar(
                                String.format(Mensagens.FONTE_NAO_ENCONTRADA.getMensagem(), nomeFonte));
                    } else {
                        GerenteLog.getInstancia().registrar(e.getMessage());
                    }
                }
                // Se a base tiver sido criada, exclui
                ConfiguracaoConexaoPersistencia configuracoes = FabricaConfiguracaoPVA
                        .criar(escrituracao);
                try {
                    FachadaVepModuloPersistencia.obterInstancia(escrituracao.getDescritor())
                            .excluirBancoDados(resultado.getNomeBaseDados(), configuracoes);
                } catch (ExcecaoAcessoPersistencia e1) {
                    FabricaExcecoes.envolver(e1);
                }
                return null;
            }

            // The database created by validation becomes the record's database.
            escrituracao.setNomeBD(resultado.getNomeBaseDados());

            if (!escrituracaoAssinada) {
                // For unsigned files, the stored hash is the SHA-1 the reader computed while
                // reading. Signed files keep the hash from the signature.
                hashArquivo = leitor.getHashSha1();
            }
            // Prepara resultado para ser salvo no banco master
            escrituracao.setHashArquivo(hashArquivo);
            if (escrituracaoAssinada) {
                escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
            } else {
                escrituracao.setEstado(EnumEstadoEscrituracao.IMPORTADA);
            }
            // A separate hash of the whole file on disk is stored next to the content hash.
            escrituracao.setHashArquivoDisco(CalculadorHash.calcularHash(new File(escrituracao.getLocalizacaoArquivo())));

            // Zera o hash e o id da escrituração antes de inserir no banco master
            escrituracao.setHash(0L);
            // The id is reset to -1 before insertion, which also makes it the lower bound of the
            // scan below.
            escrituracao.setId(-1L);
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().inserir(escrituracao);
            List<Escrituracao> escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster()
                    .getRepositorioEscrituracao().listarTodos();

            // Seleciona a escrituração de maior id.
            for (Escrituracao escrituracaoTemp : escrituracoes) {
                if (escrituracaoTemp.getId() > escrituracao.getId()) {
                    escrituracao = escrituracaoTemp;
                }
            }
            // Signed imports end here with a message, without offering validation.
            if (escrituracaoAssinada) {
                interacao.exibirMensagem(Mensagens.ESCRITURACAO_IMPORTADA);
                return escrituracao;
            }

            // Declining validation still returns the stored record.
            boolean desejaValidar = interacao.confirmar(Mensagens.VALIDAR_ESCRITURACAO.getMensagem());
            if (!desejaValidar) {
                return escrituracao;
            }
            ServicoValidacaoEscrituracao controle = LocalizadorServico.getInstancia().obterServico(
                    ServicoValidacaoEscrituracao.class);
            resultado = controle.validarEscrituracao(escrituracao, interacao, progresso, maximoErros,
                    maximoAdvertencias);

            try {
                // A null validation result is not shown to the user.
                if (resultado != null) {
                    interacao.exibirResultado(resultado.getMensagem(), resultado.getTipo());
                }
            } catch (ExcecaoAcessoPersistencia e) {
                throw FabricaExcecoes.envolver(e);
            }
            return escrituracao;
        } finally {
            // Runs on every exit, including early returns and exceptions, so the opened file is
            // always closed.
            arquivoDeEscrituracao.fechar();
        }
    }
}
